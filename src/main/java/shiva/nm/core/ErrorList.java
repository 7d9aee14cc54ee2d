/*
 * Collects ErrorEntry objects in a Vector, merges other lists into this one and carries an
 * optional tag. Merging copies references, so two lists can share entries.
 */
package shiva.nm.core;

import java.util.Vector;

public class ErrorList implements Disposable{
/**
 * Disposes every entry, including any shared with another list, then nulls the Vector, after which
 * calls other than dispose throw.
 */
public boolean dispose() {
  if (list != null) {
    for (int i = 0; i < size(); i++) {
      elementAt(i).dispose();
      }
    list.removeAllElements();
    list = null;
    }
  tag = null;
  return true;
  }
  /* public manipulators */
public void addError(ErrorEntry obj){
  list.addElement(obj);
}
public void addErrorList(ErrorList newErrorList){
  // A null list adds nothing.
  if (newErrorList != null){
    for (int i = 0; i < newErrorList.size(); i++){
      list.addElement(newErrorList.elementAt(i));
      }
    } 
  }
public void addErrorList(ErrorList[] newErrorListArray){
  for (int i = 0; i < newErrorListArray.length; i++ ) {
    addErrorList(newErrorListArray[i]);
    }
  }
public static ErrorList newErrorList(ErrorList[] newErrorListArray){
  ErrorList ne = new ErrorList();
  ne.addErrorList(newErrorListArray);
  // Empty results become null, e.g. for an array holding only null lists.
  return (ne.size() == 0)?null:ne;
  }

/* public accessors */
public ErrorEntry elementAt(int index){
  return (ErrorEntry)list.elementAt(index);
}
public int size(){
  return list.size();
}
public Object tag() {
  return tag;
  }
public void setTag(Object newTag) {
  tag = newTag;
  }
public String toString() {
  String dump = "";
  for (int i=0; i< size(); i++) {
    dump = dump + elementAt(i).toString() + "\n";
    }
  return dump;
  }
/* private */
Vector list = new Vector();
private Object tag;
}
