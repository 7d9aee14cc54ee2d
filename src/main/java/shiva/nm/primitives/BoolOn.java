/*
 * Bool whose default is 1; given a null string, it also starts at 1.
 */
package shiva.nm.primitives;

public class BoolOn extends Bool
{
  public BoolOn(String number)
  {
	super(number);
    Integer dflt = new Integer(1);
    setDefault(dflt);
    if( number == null )
      setValue(dflt.intValue());
  }
}
