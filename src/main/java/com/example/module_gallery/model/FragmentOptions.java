/*
 * Carries the photo grid's multi-select, show-video and excluded-folder settings as a Parcelable
 * so they can ride in fragment arguments. FragmentOptionsBuilder collects the values, and build()
 * copies them into the final fields. The Parcel constructor and writeToParcel restore and save the
 * same three values. Only the excluded list has a getter here.
 */
package com.example.module_gallery.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Options of the photo grid, passed in the fragment arguments. Folders whose paths are listed in
 * excludedFolders are left out of the grid.
 */
public class FragmentOptions implements Parcelable {
    private final boolean multiSelect;
    private final boolean showVideo;
    private final ArrayList<String> excludedFolders;

    private FragmentOptions(FragmentOptionsBuilder builder) {
        multiSelect = builder.multiSelect;
        showVideo = builder.showVideo;
        excludedFolders = builder.excludedFolders;
    }

    /**
     * Reads must follow the exact order writeToParcel writes: two flag bytes, then the string
     * list; swapping any of them would misread every field.
     */
    private FragmentOptions(Parcel in) {
        // A byte of 1 means true and 0 means false, matching how writeToParcel encodes the flags.
        multiSelect = in.readByte() != 0;
        showVideo = in.readByte() != 0;
        excludedFolders = in.createStringArrayList();
    }

    public ArrayList<String> getExcludedFolders() {
        return excludedFolders;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (multiSelect ? 1 : 0));
        dest.writeByte((byte) (showVideo ? 1 : 0));
        dest.writeStringList(excludedFolders);
    }

    public static final Creator<FragmentOptions> CREATOR = new Creator<FragmentOptions>() {
        @Override
        public FragmentOptions createFromParcel(Parcel in) {
            return new FragmentOptions(in);
        }

        @Override
        public FragmentOptions[] newArray(int size) {
            return new FragmentOptions[size];
        }
    };

    public static class FragmentOptionsBuilder {
        private boolean multiSelect;
        private boolean showVideo;
        /**
         * The defaults are single select, no video and an empty exclusion list, so build() with no
         * setters excludes nothing.
         */
        private ArrayList<String> excludedFolders = new ArrayList<>();

        public FragmentOptionsBuilder setMultiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public FragmentOptionsBuilder setShowVideo(boolean showVideo) {
            this.showVideo = showVideo;
            return this;
        }

        /**
         * Empties the excluded folder list.
         */
        public FragmentOptionsBuilder reset() {
            // This makes a new list rather than calling clear(), so options already built from
            // this builder keep the list they were given.
            excludedFolders = new ArrayList<>();
            return this;
        }

        public FragmentOptionsBuilder setExcludedFolders(ArrayList<String> excludedFolders) {
            // The caller's list is stored by reference and shared with every FragmentOptions built
            // afterwards, so later edits to it show up in them.
            this.excludedFolders = excludedFolders;
            return this;
        }

        public FragmentOptions build() {
            return new FragmentOptions(this);
        }
    }
}
