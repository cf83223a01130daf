package com.cyvora.tallycity;

import android.content.Context;

import com.cyvora.tallycity.callback.CallBackListener;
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
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: launches the app under Robolectric, then plays the game's side. It reads bridge calls
 * from the file named by -Dcalls, one per line ("AdHelp.loadVideoAd 0 945001"; "wait 5000" runs
 * the looper 5 s of its clock and of real time, so that answers from other threads arrive; "#"
 * starts a comment; a Context argument gets the game's activity, a Map one is written as a form,
 * "user=42&name=alpha", and a CallBackListener one, any word, prints what it is handed), calls
 * each static method as Unity's CallStatic does and
 * runs the main looper for -Dstep ms (default 3000) after each. The log goes to stdout. Surefire's
 * normal run skips this class: mvn -q test -Dtest=Launcher -Dcalls=calls/example.txt
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private static final String[] PACKAGES = {"com.cyvora.tallycity.", "com.cyvora.tallycity.ad.",
            "com.cyvora.tallycity.reader.", ""};
    private static final long STEP_MS = 100;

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
                waitReal(host, Long.parseLong(line.substring(5).trim()));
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

    /** Runs the looper in small steps while ms of real time pass, its clock moving with them. */
    private static void waitReal(AppHost host, long ms) throws InterruptedException {
        long begin = System.currentTimeMillis();
        for (long t = STEP_MS; t <= ms; t += STEP_MS) {
            host.run(STEP_MS);
            Thread.sleep(Math.max(0, begin + t - System.currentTimeMillis()));
        }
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
        } else if (type == Map.class) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (String pair : arg.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            return map;
        } else if (type == CallBackListener.class) {
            return new CallBackListener() {
                @Override
                public void onSuccess(Object body) {
                    System.out.println("== onSuccess " + body);
                }

                @Override
                public void onFailed(String errorMsg) {
                    System.out.println("== onFailed " + errorMsg);
                }
            };
        } else if (arg.equals("null")) {
            return null;
        }
        return arg.equals("\"\"") ? "" : arg;
    }
}
