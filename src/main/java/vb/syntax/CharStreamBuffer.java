/*
 * Character source for a token manager: it reads chars from a Reader into a circular buffer and
 * records each char's line and column in parallel arrays. beginToken marks where a token starts,
 * readChar advances and refills from the reader, and backup pushes chars back to be reread without
 * recounting positions. getImage and getSuffix copy text ending at the current position, wrapping
 * around the buffer end when needed. When refilling would overwrite a token still being read, the
 * buffer grows by 2048 instead.
 */
package vb.syntax;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public final class CharStreamBuffer
  {

    public static final boolean DEBUG = false;

    int bufferSize;
    /**
     * Index where the current fill pass must stop so unread token chars are not overwritten; it is
     * below bufferSize only after filling has wrapped to 0 behind tokenBegin.
     */
    int available;
    /**
     * Index of the current token's first char; it is -1 during beginToken's read, which tells
     * fillBuff that no earlier chars must be kept.
     */
    int tokenBegin;

    /**
     * Index of the last char handed out; -1 before the first read.
     */
    public int bufpos = -1;

    private int bufline[];
    private int bufcolumn[];

    /**
     * Kept one less than the next char's column because updateLineColumn increments before
     * recording.
     */
    private int column = 0;
    private int line   = 1;

    /**
     * A line break takes effect on the char after the newline, so the newline is recorded on the
     * line it ends and CR LF advances the line only once.
     */
    private boolean prevCharIsCR = false;
    private boolean prevCharIsLF = false;

    private Reader reader;

    private char[] buffer;

    /**
     * maxNextCharInd is one past the last char read from the reader; inBuf counts chars pushed
     * back by backup that are still to be reread.
     */
    private int maxNextCharInd = 0;
    private int inBuf = 0;

    /**
    * Grows the buffers by 2048 entries
    */

    private final void expandBuffer(boolean wrapAround)
  	{
      char[] newBuffer = new char[ bufferSize + 2048];
      int [] newBufline = new int [bufferSize + 2048];
      int [] newBufcolumn = new int [bufferSize + 2048];

      try
      {
        // When wrapped, the token runs from tokenBegin to the old end and continues from 0 to
        // bufpos; both pieces are copied to the front so the buffer is linear again. Example: size
        // 4096, tokenBegin 4000, bufpos 50 gives 96 + 50 chars, and bufpos becomes 146.
        if (wrapAround)
        {
          System.arraycopy(buffer, tokenBegin, newBuffer, 0, bufferSize - tokenBegin);
          System.arraycopy(buffer, 0, newBuffer, bufferSize - tokenBegin, bufpos);
          buffer = newBuffer;

          System.arraycopy(bufline, tokenBegin, newBufline, 0, bufferSize - tokenBegin);
          System.arraycopy(bufline, 0, newBufline, bufferSize - tokenBegin, bufpos);
          bufline = newBufline;

          System.arraycopy(bufcolumn, tokenBegin, newBufcolumn, 0, bufferSize - tokenBegin);
          System.arraycopy(bufcolumn, 0, newBufcolumn, bufferSize - tokenBegin, bufpos);
          bufcolumn = newBufcolumn;

          maxNextCharInd = (bufpos += (bufferSize - tokenBegin));
        }
        else
        {
          System.arraycopy(buffer, tokenBegin, newBuffer, 0, bufferSize - tokenBegin);
          buffer = newBuffer;

          System.arraycopy(bufline, tokenBegin, newBufline, 0, bufferSize - tokenBegin);
          bufline = newBufline;

          System.arraycopy(bufcolumn, tokenBegin, newBufcolumn, 0, bufferSize - tokenBegin);
          bufcolumn = newBufcolumn;

          // Dropping everything before the token shifts bufpos back by the same amount; for
          // example bufpos 4096 with tokenBegin 1000 becomes 3096.
          maxNextCharInd = (bufpos -= tokenBegin);
        }
      }
      catch (Throwable t)
      {
        // Any failure during the copies is rethrown as an Error that carries only the message.
        throw new Error(t.getMessage());
      }

      bufferSize += 2048 ;
      available = bufferSize ;
      // After growing, the token starts at index 0 and the whole enlarged buffer is open for
      // filling.
      tokenBegin = 0 ;
    }

  	/** Fill the buffer from reader. **/

    private final void fillBuff() throws IOException
  	{
      int k;
      // A refill is rearranged only when reading has reached the limit; otherwise the reader fills
      // the remaining space up to available.
      if (maxNextCharInd == available)
    	  {
          if (available == bufferSize)
        	  {
                // The token starts past 2048, so filling restarts at 0 and stops at tokenBegin,
                // leaving the token's chars intact.
                if (tokenBegin > 2048)
              	  {
                    maxNextCharInd = bufpos = 0;
                    available = tokenBegin;
                  }
                else if (tokenBegin < 0)
              	  {
                    // No token is being kept, so the buffer simply restarts at 0.
                    maxNextCharInd = bufpos = 0;
                  }
                else
              	  {
                    // The token starts within the first 2048 chars, so wrapping would leave too
                    // little room; grow instead.
                    expandBuffer(false);
                  }
              }
            else if (available > tokenBegin)
            {
              // The token now begins before the fill limit, so the old chars between the limit and
              // the buffer end are no longer needed.
              available = bufferSize;
            }
            else if ((tokenBegin - available) < 2048)
            {
              // Fewer than 2048 free chars lie between the fill limit and the token start, so grow
              // and unwrap.
              expandBuffer(true);
            }
            else
            {
              // Otherwise fill up to the token start.
              available = tokenBegin;
            }
          }

          try
      	  {
            // End of stream closes the reader and is reported as an IOException like any read
            // failure.
            if ((k = reader.read(buffer, maxNextCharInd, available - maxNextCharInd)) == -1)
          	  {
                reader.close();
                throw new IOException();
              }
            else
            {
              maxNextCharInd += k;
            }
          }
        catch(IOException e)
          {
            // bufpos steps back off the slot that was never filled, and backup(0) wraps -1 to the
            // buffer end. A pending beginToken gets its token start at that position.
            --bufpos;
            backup(0);
            if (tokenBegin == -1)
            {
              tokenBegin = bufpos;
            }
            throw e;
          }
        }

      public final char beginToken() throws IOException
    	  {
          // -1 lets fillBuff reset the buffer to 0 if this read needs a refill; afterwards the
          // token starts at the char just read.
          tokenBegin = -1;
          char c = readChar();
          tokenBegin = bufpos;

          return c;
      }

      private final void updateLineColumn(char c)
    	{
          column++;

          if (prevCharIsLF)
    	    {
            prevCharIsLF = false;
            // Sets column to 1 and adds 1 to line.
            line += (column = 1);
          }
          else if (prevCharIsCR)
    	    {
            prevCharIsCR = false;

            // CR followed by LF: the LF stays on the CR's line and the break is applied once, on
            // the char after the LF.
            if (c == '\n')
      	      {
                prevCharIsLF = true;
              }
            else
            {
              line += (column = 1);
            }
          }

          switch (c)
    	    {
            case '\r' :
              prevCharIsCR = true;
              break;

            case '\n' :
              prevCharIsLF = true;
              break;

            case '\t' :
              column--;
              // Tabs stop at columns 8, 16, 24 and so on. A tab following column 3 is recorded at
              // column 8, so the next char lands at column 9.
              column += (8 - (column & 07));
              break;

            default :
              break;
          }

          // Positions are stored for the slot just read, so they survive backup and rereads.
          bufline[bufpos] = line;
          bufcolumn[bufpos] = column;
      }

      /** Read a character. **/

      public final char readChar() throws IOException
    	{
          // Pushed-back chars are reread from the buffer, wrapping at its end, without touching
          // line and column because their positions were recorded on the first read.
          if (inBuf > 0)
    	    {
              --inBuf;

              if (bufpos == bufferSize -1)
              {
                bufpos = 0;
              }
              else
              {
                ++bufpos;
              }

              return (char)(0xff & buffer[bufpos]);
            }

          // fillBuff may move bufpos, to 0 or after growing, before the char is fetched.
          if (++bufpos >= maxNextCharInd)
          {
              fillBuff();
          }

          // Only the low 8 bits of the stored char are returned.
          char c = (char)(0xff & buffer[bufpos]);

          updateLineColumn(c);
          return c;
      }

      /** Get end column. */

      public final int getEndColumn()
      {
        // Line and column of the char at bufpos, which is the last char returned.
        return bufcolumn[bufpos];
      }

      /** Get end line. */

      public final int getEndLine()
      {
        return bufline[bufpos];
      }

  	  /** Get end column. */

  	  public final int getColumnAtPos()
  	  {
    	  return bufcolumn[bufpos];
  	  }

  	  /** Get end line. */

  	  public final int getLineAtPos()
  	  {
    	  return bufline[bufpos];
  	  }

      /** Get token begin column. */

      public final int getBeginColumn()
      {
        // Line and column of the token's first char, as fixed by beginToken.
        return bufcolumn[tokenBegin];
      }

      /** Get token begin line. */

      public final int getBeginLine()
      {
        return bufline[tokenBegin];
      }

      /** Retreat. */
      public final void backup(int amount)
      {
          // The next `amount` readChar calls return these chars again.
          inBuf += amount;

          // Moving back past index 0 wraps to the end; for example, bufpos 1 minus 3 becomes
          // bufferSize - 2.
          if ((bufpos -= amount) < 0)
    	    {
            bufpos += bufferSize;
          }
      }

      /** Constructor. */

      public CharStreamBuffer ( Reader stream, int startline, int startcolumn, int buffersize )
      {
        reader = stream;
        line = startline;

        // updateLineColumn increments before recording, so the first char gets startcolumn.
        column = startcolumn - 1;

        bufferSize = buffersize;
        available = buffersize;

        buffer = new char[buffersize];
        bufline = new int[buffersize];
        bufcolumn = new int[buffersize];
      }

      public CharStreamBuffer ( Reader stream, int startline, int startcolumn)
      {
        this(stream, startline, startcolumn, 4096);
      }

      public void reInit ( Reader reader, int startline, int startcolumn, int buffersize)
      {
        this.reader = reader;
        line = startline;
        column = startcolumn - 1;

        // Arrays are reallocated only when absent or of a different length. Otherwise they are
        // reused, and bufferSize and available keep their previous values.
        if (buffer == null || buffersize != buffer.length)
        {
          bufferSize = buffersize;
          available = buffersize;

          buffer = new char[buffersize];
          bufline = new int[buffersize];
          bufcolumn = new int[buffersize];
        }

        prevCharIsLF = prevCharIsCR = false;
        maxNextCharInd = inBuf = tokenBegin = 0;

        bufpos = -1;
      }

      public void reInit ( Reader reader, int startline, int startcolumn)
      {
        reInit(reader,startline,startcolumn,4096);
      }

      /** Constructor. */

      public CharStreamBuffer (InputStream inStream, int startline, int startcolumn, int buffersize)
      {
        this(new InputStreamReader(inStream), startline, startcolumn, 4096);
      }

      public CharStreamBuffer (InputStream inStream, int startline, int startcolumn)
      {
        this(inStream, startline, startcolumn, 4096);
      }

      /** Reinitialise. */

      public void reInit ( InputStream inStream, int startline, int startcolumn, int buffersize)
      {
        reInit(new InputStreamReader(inStream), startline, startcolumn, 4096);
      }

      public void reInit ( InputStream inStream, int startline, int startcolumn )
      {
        reInit(inStream,startline,startcolumn,4096);
      }

      /** Read internal Buffer */

      public final String getImage()
      {
        // A wrapped token is built from the tail and the head of the buffer; for example, size
        // 4096, tokenBegin 4090, bufpos 3 yields 6 + 4 chars.
        if (bufpos >= tokenBegin)
        {
          return new String(buffer, tokenBegin, bufpos - tokenBegin + 1);
        }
        else
        {
          return new String(buffer, tokenBegin, bufferSize - tokenBegin) + new String(buffer, 0, bufpos + 1);
        }
      }

      /** Get Source Text */

      public final char[] getSuffix(int len)
      {
        char[] ret = new char[len];

        // Returns the len chars ending at bufpos. When fewer than len chars precede bufpos, the
        // first part comes from the buffer end; for example, bufpos 2 and len 5 gives 2 chars from
        // the end, then 3 from index 0.
        if ((bufpos + 1) >= len)
        {
          System.arraycopy(buffer, bufpos - len + 1, ret, 0, len);
        }
        else
        {
          System.arraycopy(buffer, bufferSize - (len - bufpos - 1), ret, 0, len - bufpos - 1);
          System.arraycopy(buffer, 0, ret, len - bufpos - 1, bufpos + 1);
        }

        return ret;
      }

  	  /** Release the buffers. */

  	  public void done()
  	  {
    	   // Reads and position queries fail with NullPointerException until reInit, which
    	   // allocates new arrays when buffer is null.
    	   buffer = null;
    	   bufline = null;
    	   bufcolumn = null;
  	  }

      /**

      Method to adjust line and column numbers for the start of a token.

      */

      public void adjustBeginLineColumns(int newLine, int newCol)
      {
          // Rewrites recorded positions over the token plus any pushed-back chars so the token
          // appears to start at newLine and newCol, and keeps the original column gaps.
          int start = tokenBegin;
          int len;

          if (bufpos >= tokenBegin)
          {
            len = bufpos - tokenBegin + inBuf + 1;
          }
          else
          {
            len = bufferSize - tokenBegin + bufpos + 1 + inBuf;
          }

          int i = 0, j = 0, k = 0;
          int nextColDiff = 0;
          int columnDiff = 0;

          // Each slot is compared with the next one. While they share an original line, the slot
          // is relabelled to newLine and its column is renumbered from newCol; for example,
          // columns 10, 11, 12 with newCol 1 become 1, 2, 3.
          while (i < len &&  bufline[j = start % bufferSize] == bufline[++start % bufferSize])
          {
            bufline[j] = newLine;
            nextColDiff = columnDiff + bufcolumn[start % bufferSize] - bufcolumn[j];
            bufcolumn[j] = newCol + columnDiff;
            columnDiff = nextColDiff;
            i++;
          }

          // The slot ending the first line keeps its shifted column. Later slots keep their
          // columns, and newLine rises by one at each original line change.
          if (i < len)
      	  {
            bufline[j] = newLine++;
            bufcolumn[j] = newCol + columnDiff;

            while (i++ < len)
      	    {
              if (bufline[j = start % bufferSize] != bufline[++start % bufferSize])
               bufline[j] = newLine++;
              else
               bufline[j] = newLine;
            }
          }

          // Reading continues from the position of the last rewritten slot.
          line = bufline[j];
          column = bufcolumn[j];
        }
  }
