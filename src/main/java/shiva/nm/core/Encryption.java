/*
 * Scrambles bytes by XORing them with two fixed tables and can render the result as text in the
 * A64 alphabet. bertEncrypt calls bert and puts the two-byte key in front of the result.
 * bertDecrypt reads that key back and runs bert again, which undoes the XOR. binA64 and a64bin
 * convert between bytes and text, three bytes to four characters. getAdminPassword and
 * getCommunity combine these steps.
 */
package shiva.nm.core;

public class Encryption
{
public final static int RAW_PW_LEN = 16;
public final static int BERT_PW_LEN = 19;
public final static int PW_LEN = 27;
public final static byte END_BYTE = 0;

public static void bert(byte[] inBuf, int inLen, byte[] outBuf, int outLen, int key){

  /* XOR key tables (31 and 17 entries) */
  int[] bMatA = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                  0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                  0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                  0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
                  };
  int[] bMatB = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                  0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                  0x00
                  };
  
  // Masking keeps the key non-negative, so (i + key) % 31 always indexes 0..30.
  key &= 0xffff; /* make sure it's 16 bits */
  
  for(int i = 0; i < outLen; i++){
    // The input repeats when outLen exceeds inLen: with inLen 3, output bytes 3, 4 and 5 reuse
    // input bytes 0, 1 and 2. inLen must be positive.
    outBuf[i] = (byte)((inBuf[i % inLen] ^ bMatA[(i + key) % 31]) ^ bMatB[i % 17]);
    }
}

public static byte[]bertEncrypt(String inStr, int outLen){
  int inLen;
  byte[] inBuf;
  
  // One extra byte holds a zero terminator, and each char keeps only its low 8 bits.
  inLen = inStr.length() + 1;
  inBuf = new byte[inLen];
  for (int i = 0; i < inLen - 1; i++) inBuf[i] = (byte)inStr.charAt(i);
  inBuf[inLen - 1] = 0;
  return bertEncrypt(inBuf, inLen, outLen);
}
public static byte[]bertEncrypt(byte[] inBuf, int inLen, int outLen){
  int key;
  byte[] outBuf = new byte[outLen];
  byte[] encBuf;
  
  key = 0x8000;
  // The key is stored big-endian: 0x8000 gives 0x80 then 0x00, followed by outLen - 2 scrambled
  // bytes.
  outBuf[0] = (byte)((key & 0xff00) >>> 8);
  outBuf[1] = (byte)(key & 0xff);
  int encSize = outLen - 2;
  encBuf = new byte[encSize];
  bert(inBuf, inLen, encBuf, encSize, key);
  System.arraycopy (encBuf, 0, outBuf, 2, encSize);
  return outBuf;
}
public static byte[]bertDecrypt(byte[] inBuf, int outLen){

  int key;
  
  int sizeMinusKey = inBuf.length-2;
  byte[] tempBuf = new byte[sizeMinusKey];
  byte[] outBuf = new byte[outLen];
  System.arraycopy (inBuf, 2, tempBuf, 0 , sizeMinusKey);
  // Use the first 2 byte as the key
  // take the hex note to make it easy to parse in Integer
  Byte a = new Byte(inBuf[0]);
  Byte b = new Byte(inBuf[1]);
  // 0x100 keeps at least two hex digits for small byte values
  String aa = Integer.toHexString((a.byteValue() & 0xff) | 0x100);
  String bb = Integer.toHexString((b.byteValue() & 0xff) | 0x100);
  aa=aa.substring(aa.length()-2);
  bb=bb.substring(bb.length()-2);
  String s = aa+bb;
  // e.g. the bytes 0x80 and 0x05 give "80" + "05", which parses to 0x8005.
  key = Integer.parseInt(s,16);
  // The same key and positions select the same table entries, so XORing again restores the input
  // bytes, as long as outLen is no more than the scrambled length.
  bert(tempBuf, tempBuf.length, outBuf, outLen, key);
  int i = 0;
  // The zero terminator written by bertEncrypt marks the end of the string; if there is none, all
  // outLen bytes are returned.
  while ( (i<outBuf.length) && (outBuf[i]!=0) ){
    i++;   
  }
  byte[] returnBuf = new byte[i];
  System.arraycopy(outBuf, 0, returnBuf, 0 , i);
  return returnBuf;

}
/*****************************************************
**** given 24 bit binary, translate to A64 ASC ****
*****************************************************/

protected final static String A64 = 
 new String(
  "EoTy9dOCVWi1p7tfHJ2NjYKk8Usqrb5" 
+ ".ZAnP0zQu3RMh4XvcS*eLagGDwl6BFIxm");

public static String binA64(byte[] bin, int binLen)
{
  String asc = new String();
  
  // Each full group of 3 bytes gives 4 characters, a trailing single byte gives 2 and a trailing
  // pair gives 3; e.g. 19 bytes give 6 × 4 + 2 = 26 characters.
  for (int i = 0; i < binLen; i += 3) 
  {
    int remaining = binLen - i;
      /* 6 bits from first byte */ 
    asc = asc + A64.charAt((bin[i] >>> 2) & 0x3f);
    if (remaining == 1) 
    {
                         /* 6-2 bits from first byte */
      asc = asc + A64.charAt((bin[i] << 4) & 0x30);
      break;
    }
      /* 2 bits from first byte*/
      /* 4 bits from second byte */ 
    asc = asc + A64.charAt(((bin[i] << 4) & 0x30) | ((bin[i+1] >>> 4) & 0x0f));
    if (remaining == 2) 
    {
                         /* 4-2 bits from second byte */ 
      asc = asc + A64.charAt((bin[i+1] << 2) & 0x3c);
      break;
    }
         /* 4 bits from second byte */
         /* 2 bits from third byte */
      asc = asc + A64.charAt(((bin[i+1] << 2) & 0x3c) | ((bin[i+2] >>> 6) & 0x03));
                         /* 6 bits from third byte */           
      asc = asc + A64.charAt(bin[i+2] & 0x3f);
    }
  return asc;
}
/**
 * Linear search over the first 64 characters of A64.
 */
public static int decode(char ch) {
  for (int i=0; i<64; i++) {
    if (ch == A64.charAt(i))
      return i;
  }
  return -1;
}
/**
 * Reverses binA64: each 4 characters give 3 bytes, and a final 2 or 3 characters give 1 or 2
 * bytes. len counts only on the first pass, after which it comes from the remaining text. Returns
 * the byte count, or -1 for a character outside the alphabet; bin must be large enough.
 */
public static int a64bin(String asc, int len, byte[] bin) {
  int s0, s1, s2, s3 ;
  int i ; /* current output byte */ 
  Integer n;
  i = 0 ; /* which output byte we're at */
  
  while (len > 1) {
    if ((s0 = decode(asc.charAt(0))) == -1 )
      return -1 ;
    if ((s1 = decode(asc.charAt(1))) == -1) 
      return -1 ;
    n = new Integer((s0 << 2) | (s1 >> 4) );
    bin[i++] = n.byteValue() ;
    if (len == 2) 
      break ;
    if ((s2 = decode(asc.charAt(2))) == -1)
      return -1 ;
    n = new Integer((s1 << 4) | (s2 >> 2) );
    bin[i++] = n.byteValue() ;
    if (len == 3) 
      break ;
    if ((s3 = decode(asc.charAt(3))) == -1)
      return -1 ;
    n = new Integer((s2 << 6) | (s3) );
    bin[i++] = n.byteValue() ;
    asc = asc.substring(4); // move the pointer to the next section
    
    len = asc.length();
  }
  return i ;
}
public static String bertPhil(String inStr, int outLen){
  byte[] encBin;
  encBin = bertEncrypt(inStr, outLen);
  return binA64(encBin, outLen);
}
public static String getAdminPassword(String plaintext) {
  return bertPhil(plaintext, BERT_PW_LEN);
}
public static String getCommunity(String userName, String passWord) {
  String community = null;
  byte[] encrypted;
  String toEncrypt = userName + "\000" + passWord;
  // 68 bytes means 2 key bytes plus 66 scrambled ones, and the NUL inside toEncrypt separates the
  // user name from the password.
  encrypted = bertEncrypt(toEncrypt, 68);
  try {
    // ISO-8859-1 maps each byte to one char, giving a leading \001 followed by 68 chars; on an
    // exception null is returned.
    community = "\001" + new String(encrypted, "iso_8859-1");
  } catch (Exception e) {
    System.out.println("UNSUPPORTED");   
    }
  return community;
}
public static String getCommunity(String passWord) {
  // Uses the fixed user name root.
  return getCommunity ("root", passWord);
}
}
