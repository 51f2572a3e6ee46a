/*
 * Supplies the log-upload form of a TMS request: getRequestType gives "log" and writeRequestBody
 * writes a Logs element holding one Log child per file, in list order. Each file is read fully
 * into memory and Base64 encoded as that element's text.
 */
package emv.terminal;

import emv.terminal.Base64Encoder;
import elnofen.client.xml.XmlWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Builds an XML formatted TMS request that uploads log files.
 * 
 */
class LogUpload extends TmsRequestBuilder
{
  private ArrayList<File> files;
  
  LogUpload( TerminalSettings configuration, ArrayList<File> f )
  {
    super( configuration );
    files = f;    
  }

  @Override
  protected String getRequestType()
  {
    return "log";
  }



  @Override
  protected void writeRequestBody(XmlWriter writer) throws IOException
  {
    // An empty list writes no Logs element at all; a null list throws NullPointerException here.
    if ( files.size() > 0 )
    {
      writer.startElement( "Logs" );
      // add the log files
      for ( File f : files )
      {
        writer.startElement( "Log" );
        writer.addAttribute( "type", "file" );
        writer.addAttribute( "encoding", "gzip" );
        writer.addAttribute( "name", f.getName() );
        try
        {
          FileInputStream in = new FileInputStream(f);
          ByteArrayOutputStream bo = new ByteArrayOutputStream();
          byte[] bytes = new byte[1024];
          int read = -1;
          try
          {
          
          while ( (read = in.read(bytes)) != -1 )
          {
            bo.write(bytes, 0, read);
          }
          
          }
          finally
          {
            // Closed in finally, so the stream is released even when a read throws.
            in.close();
          }
          
          writer.addText(Base64Encoder.encode(bo.toByteArray(), 2));
        }
        catch (IOException e)
        {
          ErrorLogger.error(e, "Failed to write log file (%s) to TMS request", f.getName() );
          // Rethrown after logging, so one unreadable file ends the body and the files after it
          // are not written.
          throw e;
        }
        writer.endElement();
      }
      writer.endElement();
    }    
  }
}
