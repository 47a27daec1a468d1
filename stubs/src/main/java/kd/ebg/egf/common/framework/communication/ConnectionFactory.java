// Stand-in for the gateway platform: builds HTTP POST connections to the bank front-end.
package kd.ebg.egf.common.framework.communication;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionFactory {

    private final String ip;
    private final int port;
    // 秒
    private final int timeOut;
    private final String charset;

    public ConnectionFactory(String ip, int port, int timeOut, String charset) {
        this.ip = ip;
        this.port = port;
        this.timeOut = timeOut;
        this.charset = charset;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public String getCharset() {
        return charset;
    }

    public IConnection getConnection() {
        return new HttpConnection(this);
    }

    private static class HttpConnection implements IConnection {

        private final ConnectionFactory factory;
        private HttpURLConnection conn;

        HttpConnection(ConnectionFactory factory) {
            this.factory = factory;
        }

        @Override
        public void open() throws IOException {
            URL url = new URL("http", factory.getIp(), factory.getPort(), "/");
            int millis = Math.max(1, factory.getTimeOut()) * 1000;
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(millis);
            conn.setReadTimeout(millis);
            conn.setRequestProperty("Content-Type", "text/xml; charset=" + factory.getCharset());
            conn.connect();
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            checkOpen();
            return conn.getOutputStream();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            checkOpen();
            return conn.getInputStream();
        }

        private void checkOpen() throws IOException {
            if (conn == null) {
                throw new IOException("connection not opened");
            }
        }
    }
}
