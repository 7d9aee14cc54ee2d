/*
 * Character-separated list that uses a comma as its separator.
 */
package shiva.nm.primitives;

public class CommaSepList extends CharSepList
{
  public CommaSepList(String list)
  {
    super(list, ",");
  }
}
