/*
 * Checks Tools' hashing, random values, price formatting and EJB lookups. The lookup test points
 * JNDI at MapContextFactory through a system property, so a lookup sees only the names the test
 * put in BOUND. The property is cleared in finally so that later tests get the default context
 * back.
 */
package rebels.tools;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.spi.InitialContextFactory;

import org.junit.Test;

import rebels.exception.Bug;
import rebels.exception.Warning;

/** Tools. */
public class ToolsTest {

    /** A JNDI context over a map, set up by the test. */
    public static class MapContextFactory implements InitialContextFactory {
        /**
         * Static and shared by every context the factory makes; the test fills it before any
         * lookup.
         */
        static final Map<String, Object> BOUND = new HashMap<>();

        public Context getInitialContext(Hashtable<?, ?> env) {
            // Every Context call goes through this handler, which answers only a lookup of a bound
            // name and otherwise throws NameNotFoundException.
            return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] {Context.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("lookup") && BOUND.containsKey(String.valueOf(args[0]))) {
                            return BOUND.get(String.valueOf(args[0]));
                        }
                        throw new NameNotFoundException(String.valueOf(args[0]));
                    });
        }
    }

    @Test
    public void md5RandomPwdAndRandomID() {
        assertEquals("kAFQmDzST7DWlj99KOF_cg==", Tools.MD5("abc"));
        assertTrue(Tools.randomPwd().matches("\\d{6}"));
        // The ID is the prefix, then today's date as yyMMdd, then five digits.
        assertTrue(Tools.getRandomID("P").matches("P" + TD.dateToStr(new java.util.Date(), "yyMMdd") + "\\d{5}"));
    }

    @Test
    public void fixedPriceForms() throws Warning {
        assertEquals("0.00", Tools.getFixedPrice(null));
        assertEquals("0.00", Tools.getFixedPrice(" 0 "));
        assertEquals("12.00", Tools.getFixedPrice("12"));
        assertEquals("12.00", Tools.getFixedPrice("12."));
        assertEquals("12.50", Tools.getFixedPrice("12.5"));
        // The result keeps two decimal places: 0.345 gives 0.34.
        assertEquals("0.34", Tools.getFixedPrice("0.345"));
    }

    @Test
    public void fixedPriceWarnings() {
        // Two points, letters, a leading zero before other digits, a minus sign and nine integer
        // digits must each raise the same Warning.
        for (String bad : new String[] {"1.2.3", "abc", "012", "a.", "-1.5", "123456789.5"}) {
            try {
                Tools.getFixedPrice(bad);
                fail(bad);
            } catch (Warning warning) {
                assertEquals("请正确输入价格！", warning.getMessage());
            }
        }
    }

    @Test
    public void lookupLocalEJBThroughJndi() throws Bug {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, MapContextFactory.class.getName());
        try {
            // lookupLocalEJB is expected to put java:module/ in front of the name before the
            // lookup.
            MapContextFactory.BOUND.put("java:module/Calc", "calc bean");
            assertEquals("calc bean", Tools.lookupLocalEJB("Calc"));
            try {
                Tools.lookupLocalEJB("Missing");
                fail();
            } catch (Bug bug) {
                assertEquals("无法找到本地EJBMissing", bug.getMessage());
            }
            try {
                // The remote lookup of an unbound name must also fail, with its own message.
                Tools.lookupRemoteEJB("Missing", "localhost", "3700");
                fail();
            } catch (Bug bug) {
                assertEquals("无法找到远程EJBMissing", bug.getMessage());
            }
        } finally {
            System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        }
    }
}
