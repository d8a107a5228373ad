/*
 * A view holder for an empty-state row whose setters pass resource ids, or a URL, straight through
 * to the wrapped CommonEmptyView.
 */
package com.lorsatia.app.framework.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {
    private CommonEmptyView emptyView;
    public EmptyViewHolder(View view) {
        super(view);
        // The item view must be a CommonEmptyView; any other view fails this cast when the holder
        // is constructed.
        emptyView = (CommonEmptyView)view;
    }

    public void setEmptyButtonRes(int resId){
        emptyView.setEmptyButton(resId);
    }

    public void setEmptyLine1Res(int resId){
        emptyView.setEmptyLine1(resId);
    }

    public void setEmptyLine2Res(int resId){
        emptyView.setEmptyLine2(resId);
    }

    public void setEmptyTitleRes(int resId){
        emptyView.setEmptyTitle(resId);
    }

    public void setEmptyUrl(String url){
        emptyView.setUrl(url);
    }
}
