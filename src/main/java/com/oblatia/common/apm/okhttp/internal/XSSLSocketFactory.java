package com.oblatia.common.apm.okhttp.internal;

import com.oblatia.common.apm.db.networkpref.HttpBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Makes the TLS sockets of the factory it wraps, timing each from its making to the end of its
 * handshake.
 */
public class XSSLSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;

    public XSSLSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    private Socket timed(Socket socket) {
        final HttpBean bean = NetTrace.current();
        if (bean != null && socket instanceof SSLSocket) {
            final long start = System.currentTimeMillis();
            ((SSLSocket) socket).addHandshakeCompletedListener(new HandshakeCompletedListener() {
                @Override
                public void handshakeCompleted(HandshakeCompletedEvent event) {
                    bean.ssl += System.currentTimeMillis() - start;
                }
            });
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return timed(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return timed(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return timed(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return timed(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return timed(delegate.createSocket(address, port, localAddress, localPort));
    }
}
