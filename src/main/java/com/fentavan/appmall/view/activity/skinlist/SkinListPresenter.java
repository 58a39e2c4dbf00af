/*
 * Drives a three-column staggered grid of skin packages with paged loading. setupList builds the
 * adapter and requests page 0, and each load-more at the list's end requests the next page through
 * the model. A non-empty response is converted when it has a positive signature level, then parsed
 * from JSON and appended, and only then does the page counter advance. Item clicks open the detail
 * screen with the tapped skin. release clears the list and drops references, and responses that
 * arrive after that are ignored.
 */
package com.fentavan.appmall.view.activity.skinlist;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.fentavan.appmall.binding.ReloadRecyclerBinding;
import com.fentavan.appmall.bean.SkinBean;
import com.fentavan.appmall.bean.base.BaseObjectBean;
import com.fentavan.appmall.coupon.SkinGridAdapter;
import com.fentavan.appmall.mvpbase.BasePresenter;
import com.fentavan.appmall.network.RxSchedulers;
import com.fentavan.appmall.utils.AppLog;
import com.fentavan.appmall.utils.AppUtils;
import com.fentavan.appmall.utils.DensityUtil;
import com.fentavan.appmall.utils.JsonUtils;
import com.fentavan.appmall.view.activity.detail.DetailActivity;
import com.fentavan.appmall.view.nwdview.SpaceItemDecoration;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SkinListPresenter extends BasePresenter<SkinListView, SkinListModel> implements SkinGridAdapter.OnItemClickListener {
	private ReloadRecyclerBinding binding;
	private SkinGridAdapter adapter;
	private String tag = "SkinListActivityP";
	/**
	 * Accumulates every page loaded so far, and onItemClick reads the tapped skin from it by
	 * position.
	 */
	private List<SkinBean> skins = new ArrayList<>();
	/**
	 * Counts the non-empty pages received. An empty, unparsable or failed response leaves it
	 * unchanged, so the next load-more asks for the same page again.
	 */
	private int currentPage = 0;

	public SkinListPresenter(Context context) {
		super(context);
		super.setModel(new SkinListModel(this));
	}

	public void release() {
		skins.clear();
		binding = null;
		skins = null;
		adapter = null;
		view = null;
		model = null;
	}

	public void setupList(int skinType) {
		adapter = new SkinGridAdapter(context, skins);
		adapter.setItemClickListener(this);
		binding.recyclerView.setPullRefreshEnabled(false);
		binding.recyclerView.setLoadingMoreEnabled(true);
		StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
		binding.recyclerView.setLayoutManager(layoutManager);
		binding.recyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(context, 20.0F)));
		binding.recyclerView.setAdapter(adapter);
		binding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// currentPage counts the pages loaded, so it is the index of the next one
				loadSkinPage(skinType, currentPage);
			}
		});
		loadSkinPage(skinType, currentPage);
	}

	public void setBinding(ReloadRecyclerBinding binding) {
		this.binding = binding;
	}

	private void loadSkinPage(int skinType, final int page) {
		Observable<BaseObjectBean<String>> observable = model.requestSkinList(skinType, page);
		observable.compose(RxSchedulers.applySchedulers()).to(view.<BaseObjectBean<String>>bindToLifecycle()).subscribe(new Observer<BaseObjectBean<String>>() {
			@Override
			public void onNext(BaseObjectBean<String> response) {
				try {
					String data = response.getData();
					AppLog.logDebugWithTag(tag, "===== querySkinPackageListByType onNext data=" + data);
					// release() nulls binding, so a response that arrives after the screen is gone
					// is dropped here before it touches the list or the adapter.
					if (binding == null) {
						return;
					}
					if (!TextUtils.isEmpty(data)) {
						// A positive signature level means the data must go through
						// AppUtils.convertData before it can be parsed as JSON.
						if (response.getSignatureLevel() > 0) {
							data = AppUtils.convertData(data, response.getSignatureLevel());
							AppLog.logDebugWithTag(tag, "===== querySkinPackageListByType 解密后数据 data=" + data);
						}

						ArrayList<SkinBean> skins = JsonUtils.getGson().fromJson(data, new TypeToken<List<SkinBean>>() {
						}.getType());
						// Example: the first response parses to 12 skins, so they are appended and
						// currentPage goes from 0 to 1. The next load-more then requests page 1.
						// An empty array appends nothing and keeps the counter.
						if (skins != null && skins.size() > 0) {
							appendSkins(skins);
							AppLog.logDebugWithTag(tag, "===== loadData onNext page=" + page + ", currentPage=" + currentPage);
							currentPage++;
						}
					}
				} catch (Throwable e) {
					// A conversion or parse failure only prints a stack trace, and the counter
					// does not advance.
					e.printStackTrace();
				}
			}

			@Override
			public void onComplete() {
				// a load-more ends with its answer, so the list's end can ask for the next page
				if (binding != null) {
					binding.recyclerView.loadMoreComplete();
				}
			}

			@Override
			public void onError(Throwable e) {
				AppLog.logDebugWithTag(tag, "querySkinPackageListByType onError:" + e);
				// Ending the load-more state on failure as well lets the user retry the same page
				// by reaching the list's end again.
				if (binding != null) {
					binding.recyclerView.loadMoreComplete();
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
			}
		});

	}

	/**
	 * Adds the new page to the accumulated list and hands the whole list to the adapter so it can
	 * redraw.
	 */
	private void appendSkins(List<SkinBean> list) {
		skins.addAll(list);
		adapter.setSkins(skins);
	}


	@Override
	public void onItemClick(int position) {
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("recomBean", skins.get(position));
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the presenter's context is not
		// an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
