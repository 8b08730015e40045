/*
 * Lets the user pick a quantity from 1 to maxNum with plus and minus buttons or by typing into a
 * numeric field. The field num holds the last accepted count and is shared by the click listener,
 * the text watcher and NumFocusListener. The watcher clamps typed values and reports accepted
 * counts to the ViewPositionListener. maxNum starts at 0, which rejects any count above 1 until
 * setMaxNum is called.
 */
package com.cysania.cola.widget;

import android.content.Context;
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

import com.cysania.cola.R;
import com.cysania.cola.listener.ViewPositionListener;
import com.cysania.cola.ToastUtil;
import com.rensafen.common.util.AppUtils;

/**
 * 商品数量控件
 *
 */
public class ShopCartNumView extends LinearLayout {

	/**
	 * Last accepted count; a value passed to the int constructor is shown unchecked, since
	 * initViews writes it before any listener is attached.
	 */
	int num = 1;
	private Context context;
	private Button addButton, subButton;
	EditText numEditText;
	private ViewPositionListener numChangeListener;
	private int maxNum;//最大数量

	public ShopCartNumView(Context context) {
		super(context);
		this.context = context;
		initViews();
		setListeners();
	}
	
	public ShopCartNumView(Context context, int num) {
		super(context);
		this.context = context;
		this.num = num;
		initViews();
		setListeners();
	}

	public ShopCartNumView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		setListeners();
	}

	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.my_shop_cart_num, this);
		addButton = (Button) v.findViewById(R.id.bt_cart_num_add);
		subButton = (Button) v.findViewById(R.id.bt_cart_num_sub);
		numEditText = (EditText) v.findViewById(R.id.et_cart_num_num);
		addButton.setText("+");
		subButton.setText("-");
		addButton.setTag("+");
		subButton.setTag("-");
		numEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		numEditText.setText(String.valueOf(num));
		numEditText.setLongClickable(false);
	}

	public EditText getEditText() {
		return numEditText;
	}

	public void setMaxNum(int num) {
		maxNum = num;
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setNum(int num) {
		// The text watcher, not this method, updates num and calls the listener, and it may
		// replace an out-of-range value.
		numEditText.setText(num + "");
	}

	public void setTextNum(int num) {
		numEditText.setText(num + "");
		numEditText.setFocusable(true);
		numEditText.setFocusableInTouchMode(true);
	}

	public int getNum() {
		if(!TextUtils.isEmpty(numEditText.getText().toString())){
			return Integer.parseInt(numEditText.getText().toString()) ;
		}else{
			// Reads the field rather than num, so an empty field counts as 1.
			return 1;
		}
	}

	public void setOnNumChangeListener(ViewPositionListener listener) {
		this.numChangeListener = listener;
	}

	private void setListeners() {
		addButton.setOnClickListener(new NumClickListener());
		subButton.setOnClickListener(new NumClickListener());
		numEditText.addTextChangedListener(new NumTextWatcher());
		numEditText.setOnFocusChangeListener(new NumFocusListener(this));
	}

	class NumClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			AppUtils.postVisibility(false, v);
			String numStr = numEditText.getText().toString();
			if (numStr==null || numStr.equals("")) {
				// setText("1") also runs the watcher, which reports 1 to the listener.
				num = 1;
				numEditText.setText("1");
			} else {
				if (v.getTag().equals("+")) {
					// With maxNum 5: from 5, num reaches 6, is put back to 5 and a toast shows;
					// from 4 it becomes 5, and the listener hears 5 twice, from the watcher and
					// from below.
					if (++num < 1) {
						num--;
					}else if(num > maxNum){
						num --;
						ToastUtil.show("最多可购买"+maxNum+"人次");
					}else{	
						numEditText.setText(String.valueOf(num));
						if (numChangeListener != null) {
							numChangeListener.onItemClick(ShopCartNumView.this, num);
						}
					}
				} else if (v.getTag().equals("-")) {
					// At 1 a minus click is undone and nothing is reported, so the count stays at
					// 1 or more.
					if (--num < 1) {
						num++;
					} else {
						numEditText.setText(String.valueOf(num));
						if (numChangeListener != null) {
							numChangeListener.onItemClick(ShopCartNumView.this, num);
						}
					}
				}
			}
		}
	}
	

	class NumTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			String numStr = s.toString();

			// Empty text sets num to 1 but leaves the field empty until NumFocusListener refills
			// it on focus loss.
			if (TextUtils.isEmpty(numStr)) {
				num = 1;
			} else {
				int currentNum;
				try {
					currentNum = Integer.parseInt(numStr);
				}catch(Exception e){
					numEditText.setText(String.valueOf(1));
					currentNum = 1;
				}
				if (currentNum > maxNum && currentNum > 1) {
					//进行输入数量超出库存判断
					numEditText.setSelection(numEditText.getText().toString().length());
					// setText runs this method again with maxNum (at least 1), and that pass sets num.
					numEditText.setText(String.valueOf(Math.max(maxNum, 1)));
					ToastUtil.show("最多可购买"+maxNum+"人次");
				} else if(currentNum < 1){
					num = 1;
					numEditText.setSelection(numEditText.getText().toString().length());
					numEditText.setText(String.valueOf(num));
				}else {
					numEditText.setSelection(numEditText.getText().toString().length());
					num = currentNum;
					if (numChangeListener != null) {
						numChangeListener.onItemClick(ShopCartNumView.this, num);
					}
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}

}
