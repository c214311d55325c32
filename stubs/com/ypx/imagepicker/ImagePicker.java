// Stand-in for the YPX ImagePicker (com.ypx.imagepicker), no registry serves it: own code written from the app's callers.
package com.ypx.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.presenter.IPickerPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Set;

/**
 * Multi-pick hands on to Android's own picker (ACTION_GET_CONTENT). The last list is kept in front of the
 * new picks, as the real picker shows it preselected; the whole is cut to the max count.
 */
public class ImagePicker {

    /**
     * The presenter is ignored here. In the library it loads the thumbnails and styles the
     * picker's own screen, which this stub does not have.
     */
    public static MultiPickerBuilder withMulti(IPickerPresenter presenter) {
        return new MultiPickerBuilder();
    }

    public static class MultiPickerBuilder {
        private int maxCount = 9;
        private String type = "image/*";
        private final ArrayList<ImageItem> lastImageList = new ArrayList<>();

        public MultiPickerBuilder setMaxCount(int maxCount) { this.maxCount = maxCount; return this; }
        public MultiPickerBuilder mimeTypes(Set<MimeType> mimeTypes) {
            if (mimeTypes.size() == 1) type = mimeTypes.iterator().next().type;
            return this;
        }
        public MultiPickerBuilder setLastImageList(ArrayList<ImageItem> list) {
            lastImageList.clear();
            if (list != null) lastImageList.addAll(list);
            return this;
        }
        // Options of the real picker's own screen, which Android's picker does not have.
        public MultiPickerBuilder setColumnCount(int count) { return this; }
        public MultiPickerBuilder setOriginal(boolean b) { return this; }
        public MultiPickerBuilder setSelectMode(int mode) { return this; }
        public MultiPickerBuilder setDefaultOriginal(boolean b) { return this; }
        public MultiPickerBuilder setPreviewVideo(boolean b) { return this; }
        public MultiPickerBuilder showCamera(boolean b) { return this; }
        public MultiPickerBuilder showCameraOnlyInAllMediaSet(boolean b) { return this; }
        public MultiPickerBuilder setPreview(boolean b) { return this; }
        public MultiPickerBuilder setVideoSinglePick(boolean b) { return this; }
        public MultiPickerBuilder setSinglePickWithAutoComplete(boolean b) { return this; }
        public MultiPickerBuilder setSinglePickImageOrVideoType(boolean b) { return this; }

        public void pick(Activity activity, OnImagePickCompleteListener listener) {
            PickFragment fragment = new PickFragment();
            fragment.builder = this;
            fragment.listener = listener;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "ypx_pick").commitAllowingStateLoss();
        }
    }

    /** Headless fragment that starts the system picker and turns its answer into ImageItems. */
    public static class PickFragment extends Fragment {
        MultiPickerBuilder builder;
        OnImagePickCompleteListener listener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (builder == null) { finish(); return; }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(builder.type)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, builder.maxCount > 1);
            try {
                startActivityForResult(intent, 1);
            } catch (ActivityNotFoundException e) {
                fail();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            ArrayList<Uri> uris = new ArrayList<>();
            if (resultCode == Activity.RESULT_OK && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            if (uris.isEmpty()) { fail(); return; }
            ArrayList<ImageItem> items = new ArrayList<>(builder.lastImageList);
            for (Uri uri : uris) {
                // Android's picker sets no limit, so picks past maxCount are dropped silently
                // here, while the library's screen stops the user from selecting more.
                if (items.size() >= builder.maxCount) break;
                ImageItem item = new ImageItem();
                // Each pick is copied into cache/picker under a .jpg name so that callers get a
                // file path, whereas the library hands back the path of the media file itself.
                item.path = copy(uri, items.size());
                items.add(item);
            }
            OnImagePickCompleteListener l = listener;
            finish();
            l.onImagePickComplete(items);
        }

        private String copy(Uri uri, int index) {
            File dir = new File(requireContext().getCacheDir(), "picker");
            File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
                dir.mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                return file.getAbsolutePath();
            } catch (Exception e) {
                return uri.toString();
            }
        }

        private void fail() {
            OnImagePickCompleteListener l = listener;
            finish();
            if (l instanceof OnImagePickCompleteListener2) ((OnImagePickCompleteListener2) l).onPickFailed(PickerError.CANCEL);
        }

        private void finish() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
