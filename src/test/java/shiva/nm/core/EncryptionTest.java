/*
 * Checks the Encryption helpers: binA64 and a64bin turn bytes into printable text and back, and
 * the admin-password and community builders produce text that bertDecrypt turns back into the
 * original value.
 */
package shiva.nm.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EncryptionTest {

  /**
   * a64bin returns the number of bytes it decoded; the helper requires that to equal len.
   */
  private static byte[] fromA64(String asc, int len) {
    byte[] bin = new byte[len];
    assertEquals(len, Encryption.a64bin(asc, asc.length(), bin));
    return bin;
  }

  @Test
  public void adminPasswordDecodesBackToThePlainText() {
    String encoded = Encryption.getAdminPassword("secret");
    assertEquals(26, encoded.length());
    byte[] encrypted = fromA64(encoded, Encryption.BERT_PW_LEN);
    assertEquals("secret", new String(Encryption.bertDecrypt(encrypted, Encryption.RAW_PW_LEN)));
    // Text containing a character the decoder does not accept gives -1.
    assertEquals(-1, Encryption.a64bin("#bad", 4, new byte[3]));
  }

  @Test
  public void a64RoundTripsEveryLength() {
    // Covers byte extremes 0xff, 0, 0x7f and 0x80 at every prefix length from 1 to 7.
    byte[] data = { (byte) 0xff, 0, 0x7f, (byte) 0x80, 1, 2, 3 };
    for (int len = 1; len <= data.length; len++) {
      byte[] part = new byte[len];
      System.arraycopy(data, 0, part, 0, len);
      assertArrayEquals(part, fromA64(Encryption.binA64(part, len), len));
    }
  }

  @Test
  public void communityCarriesTheEncryptedUserAndPassword() throws Exception {
    String community = Encryption.getCommunity("pw");
    // The one-argument form equals the two-argument form with user "root".
    assertEquals(community, Encryption.getCommunity("root", "pw"));
    assertEquals('\001', community.charAt(0));
    assertEquals(69, community.length());
    // Skips the leading \001; ISO-8859-1 maps each char to exactly one byte of the same value.
    byte[] encrypted = community.substring(1).getBytes("ISO-8859-1");
    assertEquals("root", new String(Encryption.bertDecrypt(encrypted, 66)));
  }
}
