/*
 * Subclasses say what to load and how to title and describe it. onCreate sets the layout and
 * subscribes once to load, then fills the window title and both text views from each item, or
 * shows the error as a toast.
 */
package com.weldemex.kuozhi.clean.module.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.weldemex.kuozhi.R;
import com.weldemex.kuozhi.clean.bean.ErrorResult;
import com.weldemex.kuozhi.clean.http.SubscriberProcessor;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import utils.ToastUtils;

/**
 * A page that loads one thing from the server and shows its title and a text about it.
 */
public abstract class DetailActivity<T> extends ToolbarBaseActivity {

    protected abstract Observable<T> load();

    protected abstract String title(T item);

    protected abstract String content(T item);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before loading, since onNext looks up the two text views in this layout.
        setContentView(R.layout.activity_plain_detail);
        load().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubscriberProcessor<T>() {
                    @Override
                    public void onError(ErrorResult.Error error) {
                        ToastUtils.show(DetailActivity.this, error.message);
                    }

                    @Override
                    public void onNext(T item) {
                        // title is called twice per item, once for the window and once for the
                        // text view.
                        setTitle(title(item));
                        ((TextView) findViewById(R.id.tv_detail_title)).setText(title(item));
                        ((TextView) findViewById(R.id.tv_detail_content)).setText(content(item));
                    }
                });
    }
}
