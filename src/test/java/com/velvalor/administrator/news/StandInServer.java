package com.velvalor.administrator.news;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.rules.ExternalResource;

/**
 * Test harness of the stand-in server (stubs/server/NewsServer.java): compiles it once into
 * target/stub-server with the Gson jar the build names (-Dstub.gson), runs it in its own JVM
 * with this JVM's hosts file, and waits until ports 80 and 443 of news.example answer. start() does nothing while it runs; stop() ends it.
 * override(file, json) puts a data file (or errors.json) into the server's override directory,
 * which start() and stop() empty; the server reads it on every request.
 */
public final class StandInServer {

    private static final File OVERRIDE_DIR = new File("target/stub-override");
    /** The server reads and writes JSON with Gson: the jar's path, given by the build. */
    private static final String GSON_JAR = System.getProperty("stub.gson");
    private static Process process;
    private static boolean hooked;

    private StandInServer() {
    }

    /** For a test class: {@code @ClassRule public static final ExternalResource SERVER = StandInServer.rule();} */
    public static ExternalResource rule() {
        return new ExternalResource() {
            @Override
            protected void before() throws Exception {
                start();
            }

            @Override
            protected void after() {
                stop();
            }
        };
    }

    public static synchronized void start() throws Exception {
        if (process != null && process.isAlive()) {
            return;
        }
        clearOverrides();
        File out = new File("target/stub-server");
        File source = new File("stubs/server/NewsServer.java");
        File compiled = new File(out, "NewsServer.class");
        String bin = System.getProperty("java.home") + File.separator + "bin" + File.separator;
        if (!compiled.exists() || compiled.lastModified() < source.lastModified()) {
            out.mkdirs();
            Process javac = new ProcessBuilder(bin + "javac", "-encoding", "UTF-8", "-cp", GSON_JAR, "-d", out.getPath(),
                    source.getPath())
                    .inheritIO().start();
            if (javac.waitFor() != 0) {
                throw new IllegalStateException("stand-in server does not compile");
            }
        }
        process = new ProcessBuilder(bin + "java", "-cp", out.getPath() + File.pathSeparator + GSON_JAR,
                "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file", "stubs/hosts"),
                "-Dstub.tls.dir=" + System.getProperty("stub.tls.dir", "target/tls"),
                "-Dstub.override=" + OVERRIDE_DIR.getPath(), "NewsServer")
                .redirectErrorStream(true)
                .redirectOutput(new File(out, "server.log"))
                .start();
        if (!hooked) {
            hooked = true;
            Runtime.getRuntime().addShutdownHook(new Thread(StandInServer::stop));
        }
        InetAddress address = InetAddress.getByName("news.example");
        long end = System.currentTimeMillis() + 30000;
        while (!(answers(address, 80) && answers(address, 443))) {
            if (System.currentTimeMillis() > end || !process.isAlive()) {
                throw new IllegalStateException("stand-in server did not start, see target/stub-server/server.log");
            }
            Thread.sleep(50);
        }
    }

    public static synchronized void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            process = null;
        }
        clearOverrides();
    }

    /** Replaces the server's data file of that name (or sets errors.json) until cleared. */
    public static void override(String fileName, String json) throws IOException {
        OVERRIDE_DIR.mkdirs();
        Files.write(new File(OVERRIDE_DIR, fileName).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    public static void clearOverrides() {
        File[] files = OVERRIDE_DIR.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static boolean answers(InetAddress address, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address, port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
