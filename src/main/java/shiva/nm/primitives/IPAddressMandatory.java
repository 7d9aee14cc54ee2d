package shiva.nm.primitives;

/**
 * IPAddressMandatory -
 * Implements IP Address in which blank is not acceptable
 * 
 */

public class IPAddressMandatory extends IPAddress {
  public IPAddressMandatory (String str) {
    super(str);
  }

  /**
   * Prevent blank string
   *
   */
  public boolean isValid(String Instr) {
      // Blank must be rejected here because IPAddress.isValid accepts it.
      if (Instr.equals("")) return false;
      if (!super.isValid(Instr)) {
          return false;
      } else return true;
  }

}
