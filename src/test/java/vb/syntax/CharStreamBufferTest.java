/*
 * Checks how CharStreamBuffer cuts characters into tokens. The token helper starts a token with
 * beginToken and extends it with readChar, and each test compares the images with the line and
 * column positions the buffer reports. The tests also cover backing up, a buffer that grows or
 * wraps, adjusted positions, and restarting on a new reader.
 */
package vb.syntax;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;

import org.junit.Test;

public class CharStreamBufferTest
{
  /** Reads a token of length characters and returns its image **/
  static String token(CharStreamBuffer in, int length) throws IOException
  {
    // beginToken already returns the first character, so the loop reads only the remaining length
    // - 1.
    in.beginToken();
    for(int i = 1; i < length; i++)
    {
      in.readChar();
    }
    return in.getImage();
  }

  static String repeat(char c, int count)
  {
    // A fresh char array holds count NUL characters, and each of them is replaced by c.
    return new String(new char[count]).replace('\0', c);
  }

  @Test
  public void readsTokensWithPositions() throws IOException
  {
    CharStreamBuffer in = new CharStreamBuffer(new ByteArrayInputStream("Dim x\r\n\ty = 1".getBytes()), 1, 1);
    assertEquals("Dim", token(in, 3));
    assertEquals(1, in.getBeginLine());
    assertEquals(1, in.getBeginColumn());
    assertEquals(3, in.getEndColumn());

    assertEquals(" x\r\n", token(in, 4));
    assertEquals(1, in.getEndLine());
    // "\r\n" is one line break, and the tab moves to column 8.
    assertEquals('\t', in.beginToken());
    assertEquals(2, in.getBeginLine());
    assertEquals(8, in.getBeginColumn());
    assertEquals('y', in.readChar());
    assertEquals(9, in.getEndColumn());

    assertEquals(" = 1", token(in, 4));
    try
    {
      in.readChar();
      fail();
    }
    catch(IOException end)
    {
      // The position stays on the last character.
      assertEquals(" = 1", in.getImage());
      assertEquals(13, in.getEndColumn());
    }
  }

  @Test
  public void backupRereadsCharactersWithTheirPositions() throws IOException
  {
    CharStreamBuffer in = new CharStreamBuffer(new StringReader("a\nbc"), 1, 1);
    assertEquals("a\nb", token(in, 3));
    in.backup(2);
    assertEquals(1, in.getEndLine());
    assertEquals('\n', in.readChar());
    assertEquals('b', in.readChar());
    assertEquals(2, in.getEndLine());
    assertEquals(1, in.getEndColumn());
    assertEquals('c', in.readChar());
    assertEquals(2, in.getEndColumn());
  }

  @Test
  public void longTokenGrowsBufferAndReadingWraps() throws IOException
  {
    String longToken = repeat('x', 20);
    // The fourth argument sets the buffer size, and the 20-character token outgrows the
    // 8-character buffer.
    CharStreamBuffer in = new CharStreamBuffer(new StringReader(longToken), 1, 1, 8);
    assertEquals(longToken, token(in, 20));

    // More than 2048 characters lie before the token, so its end is read into the array's start.
    in = new CharStreamBuffer(new StringReader(repeat('-', 2055) + "abcdefghij"), 1, 1, 2060);
    assertEquals(repeat('-', 2055), token(in, 2055));
    assertEquals("abcdefghij", token(in, 10));
    // The 2055 dashes fill columns 1 to 2055, so the second token spans columns 2056 to 2065.
    assertEquals(2056, in.getBeginColumn());
    assertEquals(2065, in.getEndColumn());
    // getSuffix(7) returns the token's last 7 characters.
    assertEquals("defghij", new String(in.getSuffix(7)));
  }

  @Test
  public void adjustsPositionsAndStartsAgain() throws IOException
  {
    CharStreamBuffer in = new CharStreamBuffer(new StringReader("    abc\nd"), 1, 1);
    token(in, 4);
    assertEquals("abc", token(in, 3));
    in.adjustBeginLineColumns(10, 1);
    assertEquals(10, in.getBeginLine());
    assertEquals(1, in.getBeginColumn());
    assertEquals(3, in.getEndColumn());

    in.done();
    // After done, reInit reads from a new reader and starts counting from the given line and
    // column.
    in.reInit(new StringReader("z"), 5, 2);
    assertEquals('z', in.beginToken());
    assertEquals(5, in.getBeginLine());
    assertEquals(2, in.getBeginColumn());
  }
}
