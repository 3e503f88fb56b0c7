package it.dao.util;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

/**
 * Regole delle classi di utilita' come le usano i chiamanti: stringhe, numeri,
 * codici multilivello, cifratura dei campi e delle chiavi.
 */
public class DaoUtilRegoleTest {

  /** Riempimento, ripetizione e tagli come in zeroFill, DaoQueryDML, DaoList, DaoSearch, DaoUtilAnag */
  @Test
  public void stringhe() {
    assertEquals("00012", DaoString.padl("12", 5, '0'));
    // A longer input is returned whole, not cut to the length.
    assertEquals("123456", DaoString.padl("123456", 5, '0'));
    assertEquals("ab   ", DaoString.padr("ab", 5, ' '));
    // The text is repeated n times, trailing separator included.
    assertEquals("?,?,?,", DaoString.string(3, "?,"));
    assertEquals("", DaoString.string(0, '-'));
    assertEquals("COD", DaoString.rTrim("COD**", "*"));
    assertEquals("1.2", DaoString.rTrim("1.2.", "."));
    // lTrim leaves the space after the removed word, hence trim().
    assertEquals("it.dao.X", DaoString.lTrim("class it.dao.X", "class").trim());
    assertEquals("abc", DaoString.cutTo("abcdef", 3));
    assertEquals("ab", DaoString.cutTo("ab", 3));
    assertNull(DaoString.cutTo(null, 3));
    // Every character found in the set is removed; uppercase letters are not in it, so "A1b/B+C="
    // becomes "ABC".
    assertEquals("ABC", DaoString.subtractEachChar("A1b/B+C=", "0123456789abcdefghilmnopqrstuvzxywkj/+-=()"));
    assertEquals("testo", DaoString.extractByRegex("<html>testo</html>", "(?s)\\<html\\>(.*?)\\<\\/html\\>", 1));
    // No match gives "", not null.
    assertEquals("", DaoString.extractByRegex("testo", "(?s)\\<html\\>(.*?)\\<\\/html\\>", 1));
    assertTrue(DaoString.containsChars("10*3", "+-*/"));
    assertFalse(DaoString.containsChars("10,5", "+-*/"));
    assertEquals("ab", DaoString.cleanNotPrintable("a\tb\n"));
    assertEquals("", DaoString.getNotNullString(null));
    String uid = DaoString.getAlfaNumUid(10);
    assertTrue(uid.matches("[A-Za-z0-9]{10}"), uid);
  }

  /** Parametro ripetuto di DaoQuery: occorrenza n-esima, senza distinzione maiuscole */
  @Test
  public void indiceParametri() {
    String[] par = { "DA", "A", "DA" };
    assertEquals(0, DaoString.stringInArrayIndex(par, "da"));
    // Occurrences count from 1: the second "DA" is at index 2, and there is no third.
    assertEquals(2, DaoString.stringInArrayIndex(par, "DA", 2));
    assertEquals(-1, DaoString.stringInArrayIndex(par, "DA", 3));
    assertEquals(-1, DaoString.stringInArrayIndex(null, "DA", 1));
  }

  /** Conversioni mai nulle, nei tipi che i chiamanti si aspettano */
  @Test
  public void numeri() {
    // The fraction is dropped: 12.7 gives 12.
    assertEquals(Integer.valueOf(12), DaoNumeric.toInteger(new BigDecimal("12.7")));
    assertEquals(Integer.valueOf(42), DaoNumeric.toInteger(" 42 "));
    assertEquals(Integer.valueOf(0), DaoNumeric.toInteger(null));
    // Unparseable text gives 0 rather than an exception.
    assertEquals(Integer.valueOf(0), DaoNumeric.toInteger("x"));
    assertEquals(Long.valueOf(7), DaoNumeric.toLong(7));
    assertEquals(Double.valueOf(2.5), DaoNumeric.toDouble("2.5"));
    assertEquals(new BigDecimal("1.50"), DaoNumeric.toDecimal("1.50"));
    assertEquals(BigDecimal.ZERO, DaoNumeric.toBigDecimal(null));
    // i chiamanti convertono il risultato nel tipo richiesto
    assertEquals(Integer.valueOf(25), (Integer) DaoNumeric.getNotNullNumber("25", 0));
    assertEquals(Long.valueOf(21), (Long) DaoNumeric.getNotNullNumber(21, 1));
    assertEquals(Double.valueOf(0), (Double) DaoNumeric.getNotNullNumber(null, 2));
    assertEquals(Double.valueOf(0), DaoNumeric.parseDouble(null));
  }

  /** Codice padre come DaoDataML e l'albero di DaoAnagraficaML */
  @Test
  public void codiciMultilivello() {
    assertEquals("01.02", DaoMultiLevel.getParentCode("01.02.03"));
    assertEquals("01", DaoMultiLevel.getParentCode("01.02"));
    // A top-level code has "" as its parent.
    assertEquals("", DaoMultiLevel.getParentCode("01"));
  }

  /** Campo criptato: stessa lunghezza, caratteri stampabili, ritorno al testo con la stessa chiave */
  @Test
  public void cifraturaSemplice() {
    String chiaro = "Via Roma 1, 20100 Milano ~ àè";
    String cifrato = DaoSimpleCrypt.encryptString(chiaro, "CHIAVE");
    assertNotEquals(chiaro, cifrato);
    assertEquals(chiaro.length(), cifrato.length());
    // Characters outside ASCII, here the last two, stay unchanged; the others stay within 32..126.
    assertTrue(cifrato.substring(0, chiaro.length() - 2).chars().allMatch(c -> c >= 32 && c <= 126), cifrato);
    assertTrue(cifrato.endsWith("àè"));
    assertEquals(chiaro, DaoSimpleCrypt.decryptString(cifrato, "CHIAVE"));
    assertNotEquals(chiaro, DaoSimpleCrypt.decryptString(cifrato, "ALTRA"));
    String riempito = DaoString.string(10, '^');
    // A string of one repeated character also round-trips.
    assertEquals(riempito, DaoSimpleCrypt.decryptString(DaoSimpleCrypt.encryptString(riempito, "CHIAVE"), "CHIAVE"));
    assertNull(DaoSimpleCrypt.encryptString(null, "CHIAVE"));
  }

  /** AES dei parametri di DaoHttpClient: il destinatario decifra con la stessa chiave; chiave di licenza errata rifiutata */
  @Test
  public void cifraturaAes() throws Exception {
    String chiave = "1234567890abcdef";
    String cifrato = DaoCrypt.encrypt("parametro è", chiave);
    // The receiver uses plain AES/ECB/PKCS5Padding with the key's UTF-8 bytes; 16 bytes means
    // AES-128. The ciphertext is Base64.
    Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
    c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(chiave.getBytes(StandardCharsets.UTF_8), "AES"));
    assertEquals("parametro è", new String(c.doFinal(Base64.getDecoder().decode(cifrato)), StandardCharsets.UTF_8));

    DaoLicCheck lc = new DaoLicCheck();
    lc.setData("0001|Azienda di prova");
    lc.setCryptKey("chiave-di-prova-per-il-test");
    lc.setKey("CHIAVESBAGLIATA");
    // A key that does not match the data and the crypt key must be refused.
    assertFalse(lc.okKey());
  }

  /** Cifratura AES compatibile con openssl (chiave e vettore in esadecimale) */
  @Test
  public void cifraturaOpenSSL() throws Exception {
    // 32 hex digits give 16 bytes, the size of both key and IV.
    String chiave = "000102030405060708090a0b0c0d0e0f";
    String iv = "0f0e0d0c0b0a09080706050403020100";
    String cifrato = DaoCryptOpenSSL.aesEncrypt(chiave, iv, "dato riservato");
    assertNotEquals("dato riservato", cifrato);
    assertEquals("dato riservato", DaoCryptOpenSSL.aesDecrypt(chiave, iv, cifrato));
  }
}
