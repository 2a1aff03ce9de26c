/*
 * Tests PatchManipulateImp against patches served by the server object. fetchPatchList filters the
 * server's list into Patch objects, ensurePatchExist copies a listed patch to its local path, and
 * verifyPatch checks the copied bytes against the listed md5. The calls must come in that order,
 * because verifying a patch that was never copied throws.
 */
package com.jalvitra.welreno.robust;

import android.app.Application;

import com.jalvitra.welreno.AppTestBase;
import com.meituan.robust.Patch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import stubs.server.MediaRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PatchManipulateImpTest extends AppTestBase {

    /**
     * Returns the first patch with the given name, or null when the filtered list left it out.
     */
    private static Patch named(List<Patch> patches, String name) {
        for (Patch p : patches) {
            if (p.getName().equals(name)) return p;
        }
        return null;
    }

    @Test
    public void fetchesThePatchListCopiesAPatchAndAcceptsItWhenItsMd5Matches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] good = "patch classes v2".getBytes(StandardCharsets.UTF_8);
        server.media.addPatch("patch_good.jar", good, null);
        MediaRoutes.PatchFile bad = server.media.addPatch("patch_bad.jar", "patch classes v3".getBytes(StandardCharsets.UTF_8), null);
        // patch_bad is given the md5 of the first patch added, patch_good, so its v3 bytes no
        // longer match its listed hash.
        bad.md5 = server.media.patches.get(0).md5;
        // The third entry reuses the good bytes under a name that climbs out of the folder. The
        // fourth carries a build hash, while the others pass null.
        server.media.addPatch("../outside.jar", good, null);
        server.media.addPatch("patch_other_build.jar", good, "another-build-hash");

        PatchManipulateImp imp = new PatchManipulateImp();
        List<Patch> patches = imp.fetchPatchList(app);

        // A name that leads outside the patch folder and another build's patch are not taken.
        assertNull(named(patches, "../outside.jar"));
        assertNull(named(patches, "patch_other_build.jar"));

        Patch patch = named(patches, "patch_good.jar");
        assertNotNull(patch);
        // The local path is files/welreno plus the patch name, and nothing is written there until
        // ensurePatchExist runs.
        assertEquals(new File(app.getFilesDir(), "welreno/patch_good.jar").getPath(), patch.getLocalPath());
        assertFalse(new File(patch.getLocalPath()).exists());
        assertTrue(imp.ensurePatchExist(patch));
        assertArrayEquals(good, Files.readAllBytes(new File(patch.getLocalPath()).toPath()));
        // Verifying also leaves a copy of the same bytes at the patch's temp path.
        assertTrue(imp.verifyPatch(app, patch));
        assertArrayEquals(good, Files.readAllBytes(new File(patch.getTempPath()).toPath()));

        // A patch whose bytes don't give the listed md5 is refused.
        Patch wrong = named(patches, "patch_bad.jar");
        // Copying succeeds even for the mismatched patch; only verification refuses it.
        assertTrue(imp.ensurePatchExist(wrong));
        assertFalse(imp.verifyPatch(app, wrong));
    }

    @Test
    public void aPatchNotOnDiskIsNotVerified() {
        Application app = RuntimeEnvironment.getApplication();
        server.media.addPatch("patch_not_fetched.jar", new byte[]{1, 2, 3}, null);
        PatchManipulateImp imp = new PatchManipulateImp();
        Patch patch = named(imp.fetchPatchList(app), "patch_not_fetched.jar");
        // Without ensurePatchExist the local file is missing, and verifyPatch throws a
        // RuntimeException instead of returning false.
        assertThrows(RuntimeException.class, () -> imp.verifyPatch(app, patch));
    }
}
