/*
 * Sends one string as a text/plain body to a fixed CGI script over HTTP, then reads the server's
 * reply to its end and drops it, printing progress to standard output as it goes.
 */
import java.io.DataInputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLConnection;

//
// class remoteWrite
//
// used to remote write strings to the remote server
//

public class remoteWrite
{
    
    // remote constants
    static final String domainName = "www.scores.example";
    static final String writeProgram = "/cgi/fwrite.pl";
    
    // functions
    public void sendData(String fOut) throws Exception
    {
        
        System.out.println("opening url.. http://" + domainName + writeProgram);
        // With no port given, the URL uses the http default of 80.
        URL url = new URL("http", domainName, writeProgram);
        System.out.println("opened url.. " + url.toString());
        URLConnection c = url.openConnection();
        System.out.println("url connection to: " + c.toString());
        // Output must be enabled before getOutputStream is called, or that call throws.
        c.setDoOutput(true);
        c.setDoInput(true);
        c.setUseCaches(false);
        c.setRequestProperty("Content-type", "text/plain");
        c.setRequestProperty("Content-length", fOut.length() + "");
        PrintStream ps = new PrintStream( c.getOutputStream());
        if( ps == null )
          System.out.println("printstream unsuccessful..");
        else
          System.out.println("printstream successful.. printing '" + fOut + "'");
        ps.print( fOut );
        ps.flush();
        ps.close();
        
        // read and discard the server's reply
        DataInputStream in = new DataInputStream(c.getInputStream());
        System.out.println("Printing input:");
        String inLine="";
        // For HTTP, the getInputStream call above is where the written body is sent; this loop
        // then drains every reply line unused.
        while( (inLine = in.readLine()) != null )
        {
        }
        in.close();
          
    }
    
}// remoteWrite
