/*
 * Supplies the hot-fix framework with patches and checks them. fetchPatchList asks the server
 * which patches apply to this APK hash and user, and gives each a local path under files/welreno.
 * ensurePatchExist downloads the patch to that path if it is absent. verifyPatch copies the file
 * to a temp path while computing its MD5 and accepts it only if the digest matches the server's
 * value. The local path set in fetchPatchList is the shared handoff between these steps. Network
 * calls use Retrofit's synchronous execute, so they block the calling thread.
 */
package com.jalvitra.welreno.robust;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustApkHashUtils;
import com.welreno.common.tools.LogUtil;
import com.welreno.course.coursePlay.common.net.RetrofitUtils;
import com.welreno.router.RouterManager;
import com.welreno.ydlcommon.http.BaseResponse;
import com.welreno.ydlcommon.http.YdlRetrofitUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class PatchManipulateImp extends PatchManipulate {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public List<Patch> fetchPatchList(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 489, new Class[]{Context.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 489, new Class[]{Context.class}, List.class);
        } else {
            // The APK hash identifies this build to the server and is also stamped on each
            // returned patch.
            String appHash = RobustApkHashUtils.readRobustApkHash(context);
            Log.w("robust", "robustApkHash :" + appHash);
            CheckPatchRequest request = new CheckPatchRequest();
            request.appHash = appHash;
            // If user info cannot be read, the exception is swallowed and the request goes out
            // without uid being set.
            try {
                request.uid = Integer.valueOf(RouterManager.INSTANCE.getUserRouter().getUserInfo().getUid());
            } catch (Exception e) {
                e.printStackTrace();
            }
            List<Patch> patches = new ArrayList<Patch>();

            PatchService service = RetrofitUtils.getRxRetrofit().create(PatchService.class);
            Call<BaseResponse<List<YdlPatch>>> call = service.checkPatch(YdlRetrofitUtils.getMaps(request));

            try {
                // An IOException here skips the loop, so the still-empty list is returned.
                BaseResponse<List<YdlPatch>> response = call.execute().body();

                if (response != null) {
                    // Only code 0 counts as success; any other code yields an empty list.
                    if (response.code == 0) {
                        for (YdlPatch ydlPatch : response.data) {
                            // Entries without a download link are skipped.
                            if (!TextUtils.isEmpty(ydlPatch.updateLink)) {
                                Patch patch = new Patch();
                                patch.setName(ydlPatch.name);
                                patch.setMd5(ydlPatch.patchMd5);
                                patch.setUrl(ydlPatch.updateLink);

                                patch.setAppHash(appHash);
                                String localPath = context.getFilesDir() + File.separator + "welreno" + File.separator + patch.getName();
                                // The server-supplied name is joined into the path, so its
                                // canonical form must stay under files/welreno: a name like "../x"
                                // resolves to files/x and the entry is skipped.
                                if (!isInsideDir(new File(context.getFilesDir(), "welreno"), new File(localPath))) {
                                    continue;
                                }
                                patch.setLocalPath(localPath);
                                // Fully qualified name of the class inside the patch that the
                                // framework reads to find what the patch replaces.
                                patch.setPatchesInfoImplClassFullName("com.jalvitra.welreno.robust.patch.PatchesInfoImpl");
                                patches.add(patch);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return patches;
        }
    }

    @Override
    public boolean verifyPatch(Context context, Patch patch) {
        if (PatchProxy.isSupport(new Object[]{context, patch}, this, changeQuickRedirect, false, 490, new Class[]{Context.class, Patch.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, patch}, this, changeQuickRedirect, false, 490, new Class[]{Context.class, Patch.class}, Boolean.TYPE);
        } else {
            // Every patch uses the same temp file, so each verification overwrites the previous
            // copy.
            patch.setTempPath(context.getCacheDir() + File.separator + "welreno" + File.separator + "patch");
            try {
                //copy file patch.getLocalPath() to file patch.getTempPath()
                return copyAndCheckMd5(patch);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when copying throws, including the missing-source RuntimeException; a
            // digest mismatch returns false instead.
            throw new RuntimeException("copyAndCheckMd5 source patch to local patch error, no patch execute in path " + patch.getTempPath());
        }
    }

    /**
     * Reads the source through a DigestInputStream, so the MD5 is computed in the same pass that
     * copies the file; try-with-resources closes all streams before digest() is read.
     */
    private boolean copyAndCheckMd5(Patch patch) throws IOException, NoSuchAlgorithmException {
        if (PatchProxy.isSupport(new Object[]{patch}, this, changeQuickRedirect, false, 491, new Class[]{Patch.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{patch}, this, changeQuickRedirect, false, 491, new Class[]{Patch.class}, Boolean.TYPE);
        } else {
            File sourceFile = new File(patch.getLocalPath());
            if (!sourceFile.exists()) {
                throw new RuntimeException("source patch does not exist ");
            }
            File tempPatchFile = new File(patch.getTempPath());
            // If the parent directory neither exists nor can be created, returns false without
            // copying.
            if (tempPatchFile.getParentFile().exists() ||
                    tempPatchFile.getParentFile().mkdirs()) {
                MessageDigest msgDigest = MessageDigest.getInstance("MD5");
                try (InputStream in = new FileInputStream(sourceFile);
                     DigestInputStream digestInputStream = new DigestInputStream(in, msgDigest);
                     OutputStream out = new FileOutputStream(tempPatchFile);) {
                    byte[] bytes = new byte[1024];
                    int read;
                    while ((read = digestInputStream.read(bytes)) > 0) {
                        out.write(bytes, 0, read);
                    }

                }
                byte[] digest = msgDigest.digest();
                String md5 = toHexString(digest);
                Log.w("robust", "md5:" + md5);

                // toHexString yields lowercase hex and equals is case-sensitive, so the server MD5
                // must use the same form to match.
                return patch.getMd5().equals(md5);
            }
            return false;
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks; the trailing separator keeps a
     * sibling such as files/welrenoX from matching files/welreno. Any IOException counts as
     * outside.
     */
    private boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Masks each signed byte to 0..255 and pads single digits: byte -1 gives "ff" and 10 gives
     * "0a", so a 16-byte MD5 becomes 32 characters.
     */
    private String toHexString(byte[] digest) {
        if (PatchProxy.isSupport(new Object[]{digest}, this, changeQuickRedirect, false, 492, new Class[]{byte[].class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{digest}, this, changeQuickRedirect, false, 492, new Class[]{byte[].class}, String.class);
        } else {
            StringBuilder hexString = new StringBuilder();
                for (byte aDigest : digest) {
                    String hex = Integer.toHexString(0xFF & aDigest);
                    if (hex.length() == 1) {
                        hexString.append('0');
                    }
                    hexString.append(hex);
                }
            return hexString.toString();
        }
    }

    @Override
    public boolean ensurePatchExist(Patch patch) {
        if (PatchProxy.isSupport(new Object[]{patch}, this, changeQuickRedirect, false, 493, new Class[]{Patch.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{patch}, this, changeQuickRedirect, false, 493, new Class[]{Patch.class}, Boolean.TYPE);
        } else {
            // An existing file at the local path is accepted with no download; its content is
            // checked by verifyPatch, not here.
            if (new File(patch.getLocalPath()).exists()) {
                return true;
            } else {
                PatchService service = RetrofitUtils.getRxRetrofit().create(PatchService.class);
                Call<ResponseBody> call = service.downloadFile(patch.getUrl());
                try {
                    ResponseBody body = call.execute().body();
                    // The body is written straight to the local path chosen in fetchPatchList; an
                    // IOException from the request is logged and yields false.
                    return saveToDisk(body, patch.getLocalPath());
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.d("robust", Arrays.toString(e.getStackTrace()));
                }
                return false;
            }
        }

    }

    /**
     * Returns true only after every byte has been written and flushed; the parent directory is
     * created first if needed.
     */
    private boolean saveToDisk(ResponseBody body, String filePath) {
        if (PatchProxy.isSupport(new Object[]{body, filePath}, this, changeQuickRedirect, false, 494, new Class[]{ResponseBody.class, String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{body, filePath}, this, changeQuickRedirect, false, 494, new Class[]{ResponseBody.class, String.class}, Boolean.TYPE);
        } else {
            try {
                File destPath = new File(filePath);

                if (!destPath.getParentFile().exists()
                        && !destPath.getParentFile().mkdirs()) {
                    return false;
                }

                InputStream inputStream = null;
                OutputStream outputStream = null;

                try {
                    byte[] fileReader = new byte[4096];

                    inputStream = body.byteStream();
                    outputStream = new FileOutputStream(destPath);

                    while (true) {
                        int read = inputStream.read(fileReader);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(fileReader, 0, read);
                    }

                    outputStream.flush();

                    Log.d("robust", "file downloaded");

                    return true;
                } catch (IOException e) {
                    // A read or write failure deletes the partial file, so the exists check in
                    // ensurePatchExist cannot later accept a truncated download.
                    destPath.delete();
                    return false;
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            } catch (IOException e) {
                return false;
            }
        }
    }
}
