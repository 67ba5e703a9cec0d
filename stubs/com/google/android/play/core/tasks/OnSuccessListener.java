// Stand-in for Play Core's tasks.OnSuccessListener (Play Core is not served here).
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
