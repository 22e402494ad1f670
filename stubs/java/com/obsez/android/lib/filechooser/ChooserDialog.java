// Stand-in for android-file-chooser's ChooserDialog: a dialog listing a folder's subfolders and matching files;
// a folder opens in place, a file is handed to the Result listener.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ChooserDialog {

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    public interface CanNavigateUp {
        boolean canUpTo(File dir);
    }

    public interface CanNavigateTo {
        boolean canNavigate(File dir);
    }

    private Context mContext;
    private File mCurrentDir;
    private boolean mDirOnly;
    private boolean mAllowHidden;
    private String[] mSuffixes = {};
    private CanNavigateUp mCanNavigateUp;
    private CanNavigateTo mCanNavigateTo;
    private Result mResult;
    private AlertDialog mDialog;
    private ArrayAdapter<String> mAdapter;
    private final List<File> mEntries = new ArrayList<>();

    public ChooserDialog with(Context context) {
        mContext = context;
        return this;
    }

    public ChooserDialog withStartFile(String path) {
        mCurrentDir = new File(path);
        return this;
    }

    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden, String... suffixes) {
        mDirOnly = dirOnly;
        mAllowHidden = allowHidden;
        mSuffixes = suffixes;
        return this;
    }

    public ChooserDialog withNavigateUpTo(CanNavigateUp canNavigateUp) {
        mCanNavigateUp = canNavigateUp;
        return this;
    }

    public ChooserDialog withNavigateTo(CanNavigateTo canNavigateTo) {
        mCanNavigateTo = canNavigateTo;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        mResult = result;
        return this;
    }

    public ChooserDialog build() {
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
        ListView list = new ListView(mContext);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            File f = mEntries.get(position);
            // A tapped folder always opens in place, so with dirOnly set no folder can ever be
            // chosen, whereas the library offers a button in that mode to choose the current
            // folder.
            if (f.isDirectory()) {
                mCurrentDir = f;
                refresh();
            } else {
                mDialog.dismiss();
                if (mResult != null) mResult.onChoosePath(f.getAbsolutePath(), f);
            }
        });
        mDialog = new AlertDialog.Builder(mContext).setView(list).setNegativeButton(android.R.string.cancel, null).create();
        refresh();
        return this;
    }

    public ChooserDialog show() {
        mDialog.show();
        return this;
    }

    private boolean matches(File f) {
        if (f.isHidden() && !mAllowHidden) return false;
        if (f.isDirectory()) return mCanNavigateTo == null || mCanNavigateTo.canNavigate(f);
        if (mDirOnly) return false;
        if (mSuffixes.length == 0) return true;
        String name = f.getName().toLowerCase(Locale.ROOT);
        for (String s : mSuffixes) if (name.endsWith("." + s.toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    private void refresh() {
        mEntries.clear();
        mAdapter.clear();
        File parent = mCurrentDir.getParentFile();
        if (parent != null && (mCanNavigateUp == null || mCanNavigateUp.canUpTo(parent))) {
            mEntries.add(parent);
            mAdapter.add("..");
        }
        File[] files = mCurrentDir.listFiles();
        if (files != null) {
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File f : files) {
                if (!matches(f)) continue;
                mEntries.add(f);
                mAdapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
        mDialog.setTitle(mCurrentDir.getAbsolutePath());
    }
}
