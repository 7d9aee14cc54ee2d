package shiva.nm.core;

public interface 
DuplicateRemoval 
{
  /**
   * This method will remove duplicate rows in the ConfigObject.
   */
  public void
  removeDuplicates(ConfigObject configObject);
}
