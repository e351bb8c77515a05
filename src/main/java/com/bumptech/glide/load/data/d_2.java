package com.bumptech.glide.load.data;

/** Hears a data fetch's outcome: the failure (d) or the data (e). */
public interface d_2<T> {
    void d(Exception e);

    void e(T data);
}
