/*
 * Semicolon-separated list whose entries are each read as comma-separated lists.
 */
package shiva.nm.primitives;

public class ComSepElSemiColSepList extends SemiColonSepList
{
  public ComSepElSemiColSepList(String list)
  {
    super(list);
  }

  public CommaSepList nextEntry()
  {
    return new CommaSepList(nextToken());
  }
}
