/*
 * A quantity picker made of a minus button, a numeric field and a plus button. The num field
 * mirrors the text: the buttons step num within 1..maxNum, write it back to the field and notify
 * the listener, while the text watcher parses every edit, rewrites out-of-range text and updates
 * num. Constructors must set num before initViews, since the layout step writes it into the field.
 */
package com.rensafen.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rensafen.common.R;
import com.rensafen.common.util.AppUtils;

/**
 * 购买数量（增减）
 */
public class AddAndSubView extends LinearLayout {

	/**
	 * Context.
	 */
	private Context context;

	/**
	 * View.
	 */
	private Button addButton;
	private Button subButton;
	private EditText numberEditText;
	

	/**
	 * Number.
	 */
	private int num;
	/**
	 * Starts at 0, so until setMaxNum is called every plus click is refused with a toast and any
	 * typed value above 1 is reset to 1.
	 */
	private int maxNum;
	


	/**
	 * 数量发生改变监听器
	 */
	public interface OnNumChangeListener {
		void onNumChanged(View view, int num);
	}

	/**
	 * Called only from button clicks; typed edits, setNum and setTextNum change num without it.
	 */
	private OnNumChangeListener listener;


	public AddAndSubView(Context context) {
		super(context);
		this.context = context;
		num = 1;
		initViews();
	}
	
	/**
	 * The watcher is bound after the text is written, so this num is shown unclamped until the
	 * next edit or click.
	 */
	public AddAndSubView(Context context, int num) {
		super(context);
		this.context = context;
		this.num = num;
		initViews();
	}

	public AddAndSubView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		num = 1;
		initViews();
	}

	/**
	 * 初始化布局
	 */
	private void initViews(){
		inflateLayout();
		bindListeners();
	}
	
	/**
	 * 映射布局
	 */
	private void inflateLayout() {
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.my_add_and_sub, this);

		//获得指定id的View对象
		addButton = (Button) view.findViewById(R.id.bt_addsub_add);
		subButton = (Button) view.findViewById(R.id.bt_addsub_sub);
		numberEditText = (EditText) view.findViewById(R.id.et_addsub_num);

		addButton.setText("+");
		subButton.setText("-");

		// The click listener tells the buttons apart by these tags, so clearing their text in the
		// setButtonBackground methods does not affect it.
		addButton.setTag("+");
		subButton.setTag("-");
		numberEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		numberEditText.setText(String.valueOf(num));
	}
	
	/**
	 * 获取数量输入框
	 */
	public EditText getEditText(){
		return numberEditText;
	}

	/**
	 * 设置最大数量
	 */
	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public int getMaxNum() {
		return maxNum;
	}
	
	/**
	 * Sets the number.
	 * 
	 * @param newNum
	 *            The new number
	 */
	public void setNum(int newNum) {
		numberEditText.setText(newNum+ "");
	}
	
	
	/**
	 * 设置不可修改数字
	 */
	public void setTextNum(int newNum) {
		// The watcher still runs on this text, and the buttons still change it; only typing is
		// blocked.
		numberEditText.setText(newNum + "");
		numberEditText.setFocusable(false);
		numberEditText.setFocusableInTouchMode(false);
	}


	/**
	 * Gets the number.
	 * 
	 * @return The number
	 */
	public int getNum() {
		// Reads the text rather than num; an empty field gives 0.
		if (!TextUtils.isEmpty(numberEditText.getText().toString())) {
			return Integer.parseInt(numberEditText.getText().toString());
		} else {
			return 0;
		}

	}

	/**
	 * 设置按钮图片
	 * 
	 * @param addDrawable 加号按钮背景
	 * @param subDrawable 减号按钮背景
	 */
	public void setButtonBackgrounds(Drawable addDrawable, Drawable subDrawable) {
		addButton.setBackgroundDrawable(addDrawable);
		subButton.setBackgroundDrawable(subDrawable);
		addButton.setText("");
		subButton.setText("");
	}
	
	/**
	 * 设置按钮背景资源
	 * 
	 * @param addDrawableId 加号按钮背景资源
	 * @param subDrawableId 减号按钮背景资源
	 */
	public void setButtonBackgroundResources(int addDrawableId, int subDrawableId) {
		addButton.setBackgroundResource(addDrawableId);
		subButton.setBackgroundResource(subDrawableId);
		addButton.setText("");
		subButton.setText("");
	}
	
	/**
	 * 设置Button背景颜色
	 * 
	 * @param addColor 加号按钮背景颜色
	 * @param subColor 减号按钮背景颜色
	 */
	public void setButtonBackgroundColors(int addColor, int subColor) {
		addButton.setBackgroundColor(addColor);
		subButton.setBackgroundColor(subColor);
	}

	/**
	 * Sets the on num change listener.
	 * 
	 * @param listener
	 *            The new on num change listener
	 */
	public void setOnNumChangeListener(OnNumChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Binds the listeners for the views.
	 */
	private void bindListeners() {
		addButton.setOnClickListener(new ButtonClickListener());
		subButton.setOnClickListener(new ButtonClickListener());
		numberEditText.addTextChangedListener(new NumberTextWatcher());
	}

	/**
	 * 加减Button监听类
	 */
	class ButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			AppUtils.postVisibility(false,v);
			// Each branch steps num first and undoes the step when it leaves 1..maxNum, so num
			// ends in range; with maxNum 5 and num 5, plus makes 6, falls back to 5 and shows the
			// limit toast.
			String sNum = numberEditText.getText().toString();
			if (sNum != null && !sNum.equals("")) {
				if (v.getTag().equals("+")) {
					num++;//点击加
					if (num < 1) {
						num--;
					} else {
						if (num > maxNum){
							num--;
							ToastHelper.show(context, "最多可购买" + maxNum + "人次");
						}else{
							numberEditText.setText(String.valueOf(num));
							if (listener != null) {
								listener.onNumChanged(AddAndSubView.this, num);
							}
						}
					}
				} else if (v.getTag().equals("-")) {
					// At 1, minus steps to 0 and back, leaving the text unchanged and calling no
					// listener.
					num--;//点击减
					if (num < 1) {
						num++;
					} else {
						numberEditText.setText(String.valueOf(num));
						if (listener != null) {
							listener.onNumChanged(AddAndSubView.this, num);
						}
					}
				}
			} else {
				// An empty field is reset to 1 by either button, without calling the listener.
				num = 1;
				numberEditText.setText(String.valueOf(num));
			}


		}
	};

	/**
	 * 数字文本框改变监听类
	 */
	class NumberTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			String sNum = s.toString();
			if (sNum != null && !sNum.equals("")) {
				int newNum;
				try {
					newNum = Integer.parseInt(sNum);
				} catch (Exception ex) {
					numberEditText.setText(String.valueOf(1));
					newNum = 1;
				}
				if (newNum > maxNum && newNum > 1){
					numberEditText.setSelection(numberEditText.getText().toString().length());
					numberEditText.setText(String.valueOf(Math.max(maxNum, 1)));
					ToastHelper.show(context, "最多可购买" + maxNum + "人次");
				}else if (newNum < 1) {
					num = 1;
					numberEditText.setSelection(numberEditText.getText().toString().length());
					numberEditText.setText(String.valueOf(num));
				} else {
					numberEditText.setSelection(numberEditText.getText().toString().length());
					num = newNum;
				}
			} else {
				// An empty field leaves num at 0, which a later click resets to 1.
				num = 0;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
}
