/*
 * Uploads a file over a new socket on every call. It writes a header carrying the file name and an
 * integer, then the file contents, and deletes the local file after the send. Connection and I/O
 * errors are only printed.
 */
package net.mirimex.projectTGX;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketFileSender
{

    public SocketFileSender(String host, int port)
    {
        this.host = host;
        this.port = port;
    }

    // Sends: 4-byte name length, name chars, 4-byte value of i, then the file bytes; deletes the file afterwards.
    public void sendFile(File file, int i)
    {
        int shift = 24;
        try (Socket socket = new Socket(host, port);
             BufferedInputStream in = new BufferedInputStream(new FileInputStream(file)))
        {
            byte[] bytes = new byte[(int)file.length()];
            in.read(bytes);
            in.close();
            OutputStream out = socket.getOutputStream();
            int nameLength = file.getName().length();
            // Writes the name length as four bytes, highest byte first; a 10-character name gives
            // 0, 0, 0, 10.
            for(int j = 24; j >= 0; j -= 8)
            {
                out.write((byte)((nameLength >> j) % 256));
            }
            for(int j = 0; j < nameLength; j++)
            {
                // Each char is cast to a single byte, so only its low 8 bits are sent.
                out.write((byte)file.getName().charAt(j));
            }
            for(; shift >= 0; shift -= 8)
            {
                out.write((byte)((i >> shift) % 256));
            }
            out.write(bytes);
            out.flush();
            socket.close();
            // Reached only if every write succeeded, so a failed send leaves the file in place.
            file.delete();
        }
        catch (UnknownHostException e){
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    private String host;
    private int port;
}
