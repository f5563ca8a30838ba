/*
 * Builds an APK from the resources with aapt2, dumps its resource table, and checks that every
 * field of every nested R class is listed there with the same id and name.
 */
package com.AlriTor.per0818;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;

public class RTest
{
    private static String run(String... command) throws Exception
    {
        // Merging stderr into stdout lets one read drain all output before waitFor, so the tool
        // cannot stall on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        // A nonzero exit fails with the tool's output as message.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    @Test
    public void everyIdNamesItsResource() throws Exception
    {
        run("aapt2", "compile", "--dir", "src/main/res", "-o", "target/res.zip");
        run("aapt2", "link", "-o", "target/app.apk", "--manifest", "src/main/AndroidManifest.xml", "target/res.zip");
        // Dots become underscores so dumped names match R field names.
        String table = run("aapt2", "dump", "resources", "target/app.apk").replace('.', '_');
        for (Class<?> type : R.class.getDeclaredClasses())
        {
            for (Field field : type.getDeclaredFields())
            {
                // The id is padded to eight hex digits, e.g. 0x7f010000.
                String line = String.format("resource 0x%08x %s/%s\n", field.getInt(null), type.getSimpleName(), field.getName());
                assertTrue(line, table.contains(line));
            }
        }
    }
}
