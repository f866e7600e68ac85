package com.h2y.android.shop.activity;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;

import shopserver.ShopServer;

/**
 * Robolectric runner for the app's tests: starts the server replacement (stubs/server) once per JVM, before any
 * sandbox exists, on 127.0.0.1:443, where the hosts file given to the JVM points the app's host names. The
 * server's package is shared with the sandboxes, so that tests reach the running instance through {@link #server}.
 */
public class ShopTestRunner extends RobolectricTestRunner {
    public static ShopServer server;

    public ShopTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (ShopTestRunner.class) {
            if (server == null) {
                try {
                    server = ShopServer.start(System.getProperty("shop.server.host", "127.0.0.1"), 443, new File(System.getProperty("shop.server.keystore")),
                            System.getProperty("shop.server.password").toCharArray());
                } catch (Exception e) {
                    throw new InitializationError(e);
                }
            }
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("shopserver")
                .doNotAcquireClass(ShopTestRunner.class.getName())
                .build();
    }
}
