package com.cyvora.tallycity;

import android.content.Context;

import com.qq.e.union.demo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: launches the app under Robolectric, then plays the game's side. It reads bridge calls
 * from the file named by -Dcalls, one per line ("AdHelp.loadVideoAd 0 945001"; "wait 5000" runs
 * the looper 5 s; "#" starts a comment; a Context argument gets the game's activity), calls each static method as Unity's CallStatic does and
 * runs the main looper for -Dstep ms (default 3000) after each. The log goes to stdout. Surefire's
 * normal run skips this class: mvn -q test -Dtest=Launcher -Dcalls=calls/example.txt
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static final String[] PACKAGES = {"com.cyvora.tallycity.", "com.cyvora.tallycity.ad.",
            "com.cyvora.tallycity.reader.", ""};

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        AppHost host = AppHost.start();
        System.out.println("== app started: " + host.started);
        String calls = System.getProperty("calls");
        if (calls == null) {
            return;
        }
        long step = Long.parseLong(System.getProperty("step", "3000"));
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("== " + line);
            if (line.startsWith("wait ")) {
                host.run(Long.parseLong(line.substring(5).trim()));
                continue;
            }
            Object result = call(line);
            if (result != null) {
                System.out.println("== returned " + result);
            }
            host.run(step);
        }
        System.out.println("== started for other apps: " + host.external);
    }

    /** Calls "Class.method arg ..." with the arguments converted to the parameter types. */
    static Object call(String line) throws Exception {
        String[] head = line.split("\\s+", 2);
        int dot = head[0].lastIndexOf('.');
        Class<?> cls = findClass(head[0].substring(0, dot));
        String name = head[0].substring(dot + 1);
        String rest = head.length > 1 ? head[1].trim() : "";
        for (Method method : cls.getMethods()) {
            int n = method.getParameterCount();
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            String[] args = n == 0 ? new String[0] : rest.split("\\s+", n);
            if (args.length != n || (n == 0 && !rest.isEmpty())) {
                continue;
            }
            Object[] values = new Object[n];
            for (int i = 0; i < n; i++) {
                values[i] = convert(args[i], method.getParameterTypes()[i]);
            }
            return method.invoke(null, values);
        }
        throw new IllegalArgumentException("no static method for: " + line);
    }

    private static Class<?> findClass(String name) throws ClassNotFoundException {
        for (String pkg : PACKAGES) {
            try {
                return Class.forName(pkg + name);
            } catch (ClassNotFoundException ignored) {
                // try the next package
            }
        }
        throw new ClassNotFoundException(name);
    }

    private static Object convert(String arg, Class<?> type) {
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == long.class) {
            return Long.parseLong(arg);
        } else if (type == float.class) {
            return Float.parseFloat(arg);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        } else if (Context.class.isAssignableFrom(type)) {
            return MainActivity.activity; // Unity hands in its current activity
        } else if (arg.equals("null")) {
            return null;
        }
        return arg.equals("\"\"") ? "" : arg;
    }
}
