package shiva.nm.primitives;

/**
 * IPNetMaskMandatory -
 * A netmask addresss that has only contiguous ones from right to left
 * Blank netmask not acceptable.  
 * 
 */

public class IPNetMaskMandatory extends IPNetMask {
  public IPNetMaskMandatory (String str) {
    super(str);
  }

  public boolean isValid(String Instr) {
    // Blank must be rejected first because IPNetMask accepts it.
    if (Instr.equals("")) return false;
    return super.isValid(Instr);
  }


}
