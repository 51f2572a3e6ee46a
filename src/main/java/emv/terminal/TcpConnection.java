/*
 * Opens a TCP socket to a host resolved once at construction and passes the connected socket on to
 * the shared SocketComms flow.
 */
package emv.terminal;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

class TcpConnection extends SocketComms {
    private InetAddress address;
    private int port;

    TcpConnection(String address, int port, ProgressListener2 listener) throws ErrorCodeException {
        super(listener);
        this.port = port;

        try {
            // The name lookup happens here, so a bad host fails at construction with
            // invalidAddress rather than at connect.
            this.address = InetAddress.getByName(address);
        } catch (UnknownHostException e) {
            throw new ErrorCodeException(PinPadError.invalidAddress);
        }
    }

    @Override
    void connect() throws ErrorCodeException {
        try {
            // Blocks until connected or until an IOException, which becomes connectionFailed.
            socket = new Socket(address, port);
            socket.setKeepAlive(true);

            if(socket.isConnected()) {
                connect2();
            } else {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new ErrorCodeException(PinPadError.connectionFailed);
        }
    }
}
