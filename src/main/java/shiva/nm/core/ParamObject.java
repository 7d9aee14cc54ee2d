package shiva.nm.core;

/**
 * This entry contains the ident or name of the parameter.
 * and the param itself. This param can be a primitive object,
 * or a client object, or any other type of object.
 */
public class ParamObject implements Disposable{
public
ParamObject(String ident, Object param) {
  setIdent(ident);
  setParam(param);
}
public void
setIdent(String ident) {
  this.ident = ident;
}
public String
getIdent() {
  return ident;
}
public void
setParam(Object param) {
  this.param = param;
}
public Object
getParam() {
  return param;
}
public String
toString() {
  return getIdent() + "=" + getParam();
}
public boolean
equals(Object rhs) {
  boolean retval = false;
  if ( super.equals( rhs ) ) {
    retval = true;
    }
  else if (rhs instanceof ParamObject) {
    ParamObject po = (ParamObject)rhs;
    if (po.ident.equals(ident)) {
      if ( (param == null && po.param == null) || 
           (po.param != null && po.param.equals(param))) {
        retval = true;
        }
      }
    }
  return retval;
}
public boolean
dispose() {
  ident = null;
  if (param instanceof Disposable) ((Disposable)param).dispose();
  param = null;
  return true;
}

String ident;
Object param;
}
