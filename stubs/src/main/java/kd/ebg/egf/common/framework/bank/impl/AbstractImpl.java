// Stand-in for the gateway platform: base of bank services, with the front-end exchange.
package kd.ebg.egf.common.framework.bank.impl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.utils.string.StringUtils;

public class AbstractImpl {

    protected ConnectionFactory getConnectionFactory() throws Exception {
        EBContext context = EBContext.getContext();
        if (StringUtils.isEmpty(context.getIp()) || context.getPort() <= 0) {
            throw EBExceiptionUtil.serviceException("front-end address is not set: " + context.getIp() + ":" + context.getPort());
        }
        return new ConnectionFactory(context.getIp(), context.getPort(), context.getTimeOut(), charset().name());
    }

    protected IConnection getConnection(ConnectionFactory factory) throws Exception {
        return factory.getConnection();
    }

    protected void openConnection(IConnection connection) throws Exception {
        connection.open();
    }

    protected OutputStream getOutputStream(IConnection connection) throws Exception {
        return connection.getOutputStream();
    }

    protected void send(OutputStream out, String msg) throws Exception {
        out.write(msg.getBytes(charset()));
        out.flush();
    }

    protected InputStream getInputStream(IConnection connection) throws Exception {
        return connection.getInputStream();
    }

    protected String recv(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        int n;
        while ((n = in.read(b)) != -1) {
            buf.write(b, 0, n);
        }
        return new String(buf.toByteArray(), charset());
    }

    /**
     * 发送请求并读取全部应答
     */
    protected String sendAndRcv(String request) {
        try {
            ConnectionFactory connectionFactory = getConnectionFactory();
            IConnection connection = getConnection(connectionFactory);
            openConnection(connection);
            try (OutputStream out = getOutputStream(connection)) {
                send(out, request);
                try (InputStream in = getInputStream(connection)) {
                    return recv(in);
                }
            }
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    // 上下文未给字符集时按 UTF-8
    private static Charset charset() {
        String name = EBContext.getContext().getCharset();
        return StringUtils.isEmpty(name) ? StandardCharsets.UTF_8 : Charset.forName(name);
    }
}
