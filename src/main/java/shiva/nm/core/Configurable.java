package shiva.nm.core;

/**
 * an object that can be gotten from and set to some container.
 */
public interface Configurable extends Copyable, Fileable
{
 /**
  * get from container
  *
  * @return result of read
  */
    public boolean readDevice();

 /**
  * set to container
  *
  * @return result of write
  */
    public boolean writeDevice();

 /**
  * checks for a valid object.
  *
  * @return null if valid, or an ErrorList describing the problems
  */
    public ErrorList whatsWrong();
}
