/*
 * Lets the user write a text for an order, attach photos and upload them one request at a time,
 * then submit the text together with the photo paths the server returned. The photo choice lives
 * in the static PhotosListAdapter.selectedPhotos list. mlist mirrors it for the grid, with a
 * trailing "add" entry, and the photo dialog, onActivityResult, removeImage and the back button
 * all edit or rebuild it. Upload progress is kept in uploadIndex, size and p_list. upload_handler
 * advances these until every photo is sent, then hands off to modify_handler or sure_handler,
 * whose success path sureBask returns the new id and url to the caller.
 */
package com.cysania.cola.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cysania.cola.BaseActivity;
import com.cysania.cola.MyApplication;
import com.cysania.cola.R;
import com.cysania.cola.ToastUtil;
import com.cysania.cola.adapter.PhotosAdapter;
import com.cysania.cola.adapter.PhotosListAdapter;
import com.cysania.cola.api.ApiRequester;
import com.cysania.cola.api.RequestCallback;
import com.cysania.cola.dialog.ChangeHeadDialog;
import com.cysania.cola.image.BitmapUtils;
import com.cysania.cola.response.PageResult;
import com.cysania.cola.validation.ContentValidator;
import com.cysania.cola.validation.FormValidator;
import com.cysania.cola.validation.ValidationRule;
import com.rensafen.common.util.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.b.a.d.c;

/**
 * 晒单页面
 * 
 * **/
@SuppressLint("ClickableViewAccessibility") public class BaskSingleAct extends BaseActivity implements TextWatcher
{
	@Bind(R.id.tv_basksingle_leave)
	TextView mtv_leave;
	@Bind(R.id.bt_basksingle_upload)
	Button mbt_upload;
	@Bind(R.id.ll_basksingle_content)
	LinearLayout mll_body;
	@Bind(R.id.gv_basksingle_photos)
	GridView mgv_photos;
	@Bind(R.id.tv_base_top_title)
	TextView mtv_title;
	@Bind(R.id.et_basksingle_content)
	EditText met_input;
	@Bind(R.id.tv_basksingle_title)
	TextView mtv_fail_title;
	@Bind(R.id.bt_base_top_back)
	ImageView mbt_back;
	@Bind(R.id.tv_basksingle_reason)
	TextView mtv_reason;
	@Bind(R.id.ll_basksingle_reason)
	LinearLayout mll_fail;
	@Bind(R.id.tv_basksingle_line)
	TextView mtv_line;
	
	/**
	 * Grid data: the selected photo paths in order, plus a final "add" entry while there are three
	 * or fewer. For example, 2 photos give 3 entries and 4 photos give 4.
	 */
	ArrayList<String>mlist=new ArrayList<String>();
	/**
	 * Server paths of the uploaded photos, in upload order. Cleared at the start of each upload
	 * run and joined by getAllPhotoUrl.
	 */
	ArrayList<String>p_list=new ArrayList<String>();
	/**
	 * Order id from the extras, sent with every upload and submit request.
	 */
	String id;
	boolean is_modify=false;
	/**
	 * Trimmed input taken when upload is pressed, so the submit sends the text as it was at that
	 * moment.
	 */
	String mContent;
	//正在上传的照片序号和照片总数
	int uploadIndex=0,size=0;
	private ChangeHeadDialog mDialog;
	private FormValidator mValidation;
	private BitmapUtils mImage=BitmapUtils.getInstance();
	//获取输入提示的回调
	private RequestCallback<String> tip_handler=new RequestCallback<String>(true)
	{
		@Override public void onResult(PageResult payload)
		{
			if(payload.status.succeed)
			{
				if(!TextUtils.isEmpty(payload.data))
				{
					met_input.setHint(payload.data);
				}
			}
		}
	};
	/**
	 * Handles each single-photo upload. On success it records the returned path, moves uploadIndex
	 * on, and either sends the next photo or, once uploadIndex reaches size, submits all paths
	 * with the text. The submit goes through the edit call when is_modify is set, otherwise
	 * through the new-show call. Three photos therefore give three uploads followed by one submit.
	 */
	RequestCallback<String> upload_handler=new RequestCallback<String>(true)
	{
		@Override public void onResult(PageResult payload)
		{	if(payload.status.succeed)
			{
				try
				{
					JSONObject object=new JSONObject(payload.data);
					p_list.add(object.getString("path"));
					// uploadIndex only advances when the response parses, and the branches below
					// decide from the updated index.
					uploadIndex++;
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
				if(uploadIndex<size&&uploadIndex>=0)
				{
					String url=getPhotoUrl();
					ApiRequester.uploadYungouShow(id,url, upload_handler);
				}else if(uploadIndex>=size&&is_modify){
					String r=getAllPhotoUrl();
					ApiRequester.editMiaoshaoShow(id,r,mContent,modify_handler);
				}else if(uploadIndex>=size){
					String r=getAllPhotoUrl();
					ApiRequester.userYungouShow(id,r, mContent, sure_handler);
				}
			}else{
				// On a rejected upload the progress dialog closes, the server message is shown,
				// and removeImage may drop the photo at uploadIndex depending on the error code.
				closeDlg();
				ToastUtil.showMessage(payload.status.errorDesc);
				int status=payload.status.errorCode;
				removeImage(status);
			}
		}
		@Override public void onFailure(c error,String content)
		{
			closeDlg();
			ToastUtil.showMessage(R.string.no_network);
		}
	};
	//修改提交所有的照片返回的结果
	RequestCallback<String> modify_handler=new RequestCallback<String>(true)
	{
		@Override public void onResult(PageResult payload)
		{
			closeDlg();
			if(payload.status.succeed)
			{
				sureBask(payload.data);
			}else{
				ToastUtil.showMessage(payload.status.errorDesc);
			}
		}
		@Override public void onFailure(c error,String content)
		{
			closeDlg();
			ToastUtil.showMessage(R.string.no_network);
		}
	};
	//上传所有的照片返回的结果
	RequestCallback<String> sure_handler=new RequestCallback<String>(true)
	{
		@Override public void onResult(PageResult payload)
		{
			closeDlg();
			if(payload.status.succeed)
			{
				sureBask(payload.data);
			}else{
				ToastUtil.showMessage(payload.status.errorDesc);
			}
		}
		@Override public void onFailure(c error,String content)
		{
			closeDlg();
			ToastUtil.showMessage(R.string.no_network);
		}
	};

	private void createPhotoDialog()
	{
		if (mDialog == null) 
		{
			 mDialog = new ChangeHeadDialog(this);
		}
		// Each photo picked in the dialog is appended to the shared selection, then mlist is
		// rebuilt from it so the "add" entry stays last. Picking a fourth photo, for example,
		// leaves four entries and no "add".
		mDialog.setPhotoListener(new ChangeHeadDialog.OnPhotoSelectedListener()
		{
			@Override
			public void onPhotos(String path) {
				PhotosListAdapter.selectedPhotos.add(path);
				mlist.removeAll(mlist);
				int size=PhotosListAdapter.selectedPhotos.size();
				mlist.addAll(PhotosListAdapter.selectedPhotos);
				if(size<=3)
				{
					mlist.add("add");
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	public void createDialog()
	{
		createPhotoDialog();
		mDialog.show();
	}
	
	@Override public void initView()
	{
		setContentView(R.layout.activity_bask_single);
		ButterKnife.bind(this);
	}
	@Override public void setView()
	{
		init();
		// Builds the first grid list from any photos already in the shared selection.
		int size=PhotosListAdapter.selectedPhotos.size();
		mlist.addAll(PhotosListAdapter.selectedPhotos);
		if(size<=3)
		{
			mlist.add("add");
		}
		mtv_title.setText(MyApplication.string(R.string.my_bask));
		mAdapter=new PhotosAdapter(this, mlist);
		mgv_photos.setAdapter(mAdapter);
		// A transparent selector keeps the grid from drawing a highlight on touched cells.
		mgv_photos.setSelector(new ColorDrawable(0));
		String s=MyApplication.string(R.string.max_length);
		int le=s.length();
		SpannableString span=new SpannableString(s);
		// The counter text is split so all but its last four characters use the red style and the
		// last four use the gray one, matching afterTextChanged.
		span.setSpan(new TextAppearanceSpan(BaskSingleAct.this, R.style.my_lightred_font12), 0, le-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new TextAppearanceSpan(BaskSingleAct.this, R.style.my_lightgray3_font12), le-4, le, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mtv_leave.setText(span,BufferType.SPANNABLE);
		// Asks the server for a hint text. tip_handler shows it only when the request succeeds
		// with non-empty data.
		ApiRequester.miaoshaShowTips(tip_handler);
		// Ties the upload button to a content rule on the input. Click calls validate() before any
		// upload starts.
		mValidation = new FormValidator(mbt_upload)
		.addRule(new ValidationRule(met_input,new ContentValidator()))
		.watchInputs();
	}
	//初始化界面的数据
	private void init()
	{
		// Extras are optional. Without them no failure title or reason is shown, id stays null and
		// is_modify stays false.
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null)
		{
			String title=bundle.getString("title");
			if(!TextUtils.isEmpty(title))
			{
				mtv_fail_title.setVisibility(View.VISIBLE);
				mtv_fail_title.setText(title);
			}
			String reason=bundle.getString("reason");
			if(!TextUtils.isEmpty(reason))
			{
				mll_fail.setVisibility(View.VISIBLE);
				mtv_line.setVisibility(View.VISIBLE);
				mtv_reason.setText(reason);
			}
			id=bundle.getString("order_id");
			is_modify=bundle.getBoolean("is_modify");
		}
	}
	@Override public void setListener()
	{
		mbt_back.setOnClickListener(onClick);
		mbt_upload.setOnClickListener(onClick);
		mll_body.setOnTouchListener(onTouch);
		met_input.addTextChangedListener(this);
	}
	@Override
	public void Click(View v)
	{
		AppUtils.postVisibility(false,v);
		switch (v.getId())
		{
		case R.id.bt_basksingle_upload:		//上传晒单照片
			mContent=met_input.getText().toString().trim();
			if(mValidation.validate())
			{
				// Resets progress and clears p_list, so a repeated upload starts from the first
				// photo and submits no paths from an earlier run.
				uploadIndex=0;
				createDlg();
				p_list.removeAll(p_list);
				String url=getPhotoUrl();
				ApiRequester.uploadYungouShow(id,url, upload_handler);
			}
			break;
		case R.id.bt_base_top_back:			//返回的按钮
			// Clears the shared selection, so these photos do not stay in the static list after
			// this screen closes.
			PhotosListAdapter.selectedPhotos.removeAll(PhotosListAdapter.selectedPhotos);
			finish();
			break;
		}
	}
	//得到上传时的照片url地址
	final String getPhotoUrl()
	{
		// Refreshes size from the shared selection on every call and returns a scaled cached copy
		// of the photo at uploadIndex. If scaling throws, it falls back to the original path.
		// uploadIndex must be below that size.
		size=PhotosListAdapter.selectedPhotos.size();
		String path=PhotosListAdapter.selectedPhotos.get(uploadIndex);
		String url=path;
		try 
		{
			url=mImage.cacheScaledFile(path);
		} catch (Exception e)
		{
		}
		return url;
	}
	//得到所有的图片路径
	final String getAllPhotoUrl()
	{
		// Joins p_list with commas, e.g. [a, b, c] gives "a,b,c". An empty list gives an empty
		// string.
		int s=p_list.size();
		StringBuilder builder=new StringBuilder();
		for(int i=0;i<s;i++)
		{
			if(i>0)
			{
				builder.append(",");
			}
			builder.append(p_list.get(i));
		}
		return builder.toString();
	}
	//移出图片
    final void removeImage(int code)
    {
        // Only these three error codes remove the failed photo. The same index is removed from
        // both lists, which stay aligned because "add" is only ever appended at the end of mlist.
        if(412==code||430==code||413==code)
        {//删除掉集合中的数据
            int size=PhotosListAdapter.selectedPhotos.size();
            if(size>0)
            {
                PhotosListAdapter.selectedPhotos.remove(uploadIndex);
                mlist.remove(uploadIndex);
            }
            // size is the count before removal, so 4 means the list dropped to 3 and the "add"
            // entry, absent at 4, must come back.
            if(size==4)
            {
                mlist.add("add");
            }
            mAdapter.notifyDataSetChanged();
        }
    }
	//全部提交成功后执行的方法
	final void sureBask(String result)
	{
		//晒单成功之后把图片全部移除
		PhotosListAdapter.selectedPhotos.removeAll(PhotosListAdapter.selectedPhotos);
		try
		{
			// The result must be JSON. If parsing fails, the exception is printed and the activity
			// stays open, with the selection already cleared.
			JSONObject object=new JSONObject(result);
			int id=object.optInt("id");
			String url=object.optString("url");
			Bundle bundle=getIntent().getExtras();
			if(bundle!=null)
			{
				// The caller's position is sent back together with the new id and url under result
				// code 102.
				int position=bundle.getInt("position");
				Intent intent=new Intent();
				Bundle b=new Bundle();
				b.putInt("id",id);
				b.putInt("position",position);
				b.putString("url",url);
				intent.putExtras(b);
				BaskSingleAct.this.setResult(102,intent);
			}else{
				BaskSingleAct.this.setResult(102);
			}
			finish();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}
	@Override
	public void afterTextChanged(Editable s)
	{
		// Rebuilds the counter as typed length over 256, coloured as in setView. For example, 12
		// characters give "12/256" with le 6: "12" is red and "/256" is gray.
		int length=s.length();
		StringBuffer buffer=new StringBuffer().append(length).append("/256");
		String str=buffer.toString();
		int le=str.length();
		SpannableString span=new SpannableString(str);
		span.setSpan(new TextAppearanceSpan(BaskSingleAct.this, R.style.my_lightred_font12), 0, le-4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new TextAppearanceSpan(BaskSingleAct.this, R.style.my_lightgray3_font12), le-4, le, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mtv_leave.setText(span,BufferType.SPANNABLE);
	}
	/**
	 * Runs postVisibility on the touched body. Returning false leaves the event unconsumed, so
	 * other handlers still receive it.
	 */
	private OnTouchListener onTouch=new OnTouchListener()
	{
		@Override public boolean onTouch(View v, MotionEvent event)
		{
			AppUtils.postVisibility(false,v);
			return false;
		}
	};
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		// Both RESULT_OK and 2001 rebuild mlist by reading the static selection again, restoring
		// the trailing "add" entry when there are three or fewer photos.
		if(RESULT_OK==resultCode||2001==resultCode)
		{
			mlist.removeAll(mlist);
			int size=PhotosListAdapter.selectedPhotos.size();
			mlist.addAll(PhotosListAdapter.selectedPhotos);
			if(size<=3)
			{
				mlist.add("add");
			}
			mAdapter.notifyDataSetChanged();
		}
		// Results for request 0 go to the photo dialog. When mDialog is null it is created first,
		// which also attaches the listener that adds a picked photo.
		if(requestCode==0&&resultCode==RESULT_OK)
		{
			if (mDialog == null) 
			{
				createPhotoDialog();
			}
			if (mDialog != null) 
			{
				mDialog.handleResult(resultCode, data);
			}
		}
	}
}
