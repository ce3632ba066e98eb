/*
 * Shows a fixed FAQ of eleven question and answer string resources in an expandable list, where
 * each question is a group with exactly one child holding its answer. The layout is set in
 * onCreate, initView finds the list and title bar, initData attaches the adapter, and setListener
 * wires the title bar's back button. initData needs expandListView already found by initView. The
 * inner adapter reads the two static arrays by group position, so the arrays are parallel and must
 * stay the same length.
 */
package com.tormedex.activity.free;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedex.BaseActivity;
import com.tormedex.view.LanviVioCommonTitle;
import com.ishugui.R;

import app.helper.DensityUtil;


public class FreeGoldCoinTipsActivity extends BaseActivity {
	
	public static final String TAG = "FreeGoldCoinTipsActivity";
	private ExpandableListView expandListView;
	private LanviVioCommonTitle includeTopTitleItem;
	
	/**
	 * Entry i here pairs with entry i of ANSWER_STR; the group count comes from this array's
	 * length, so a shorter ANSWER_STR would make getChildView index past its end.
	 */
	private static final int[] QUESTION_STR = {
			R.string.str_coin_question_1,
			R.string.str_coin_question_2,
			R.string.str_coin_question_3,
			R.string.str_coin_question_4,
			R.string.str_coin_question_5,
			R.string.str_coin_question_6,
			R.string.str_coin_question_7,
			R.string.str_coin_question_8,
			R.string.str_coin_question_9,
			R.string.str_coin_question_10,
			R.string.str_coin_question_11,
	};
	
	private static final int[] ANSWER_STR = {
			R.string.str_coin_answer_1,
			R.string.str_coin_answer_2,
			R.string.str_coin_answer_3,
			R.string.str_coin_answer_4,
			R.string.str_coin_answer_5,
			R.string.str_coin_answer_6,
			R.string.str_coin_answer_7,
			R.string.str_coin_answer_8,
			R.string.str_coin_answer_9,
			R.string.str_coin_answer_10,
			R.string.str_coin_answer_11,
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_gold_coin_tips);
		setStatusBarTransparent();
	}
	
	@Override
	protected void initView() {
		expandListView = findViewById(R.id.expandListView);
		includeTopTitleItem = findViewById(R.id.include_top_title_item);
	}
	
	@Override
	protected void initData() {
		// The context is only used to convert the row padding to pixels once.
		MyExtendableListViewAdapter adapter = new MyExtendableListViewAdapter(this.getContext());
		expandListView.setAdapter(adapter);
	}
	
	@Override
	protected void setListener() {
		// The title bar's left button behaves like the system back key.
		includeTopTitleItem.setLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FreeGoldCoinTipsActivity.this.onBackPressed();
			}
		});
	}
	
	@Override
	public String getTagName() {
		return TAG;
	}
	
	public static void launch(Context context) {
		Intent intent = new Intent(context, FreeGoldCoinTipsActivity.class);
		context.startActivity(intent);
		BaseActivity.showActivity(context);
	}
	
	/**
	 * Non-static so it can call the enclosing activity's getResources for the arrow drawables.
	 */
	public class MyExtendableListViewAdapter extends BaseExpandableListAdapter {
		
		private int defaultPadding;
		
		public MyExtendableListViewAdapter(Context context) {
			// 15dp is converted to pixels once and applied as left and right padding to every
			// group and child row.
			defaultPadding = DensityUtil.dip2px(context, 15);
		}
		
		@Override
		public int getGroupCount() {
			return QUESTION_STR.length;
		}
		
		@Override
		public int getChildrenCount(int i) {
			// Every question has exactly one answer.
			return 1;
		}
		
		@Override
		public Object getGroup(int i) {
			return QUESTION_STR[i];
		}
		
		@Override
		public Object getChild(int i, int i1) {
			// The child index is ignored because each group has a single child at position 0.
			return ANSWER_STR[i];
		}
		
		@Override
		public long getGroupId(int i) {
			return i;
		}
		
		@Override
		public long getChildId(int i, int i1) {
			// With one child per group this id is always 0 within its group.
			return i1;
		}
		
		@Override
		public boolean hasStableIds() {
			// Ids are positions in a list that never changes, so they are stable.
			return true;
		}
		
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ParentViewHolder parentViewHolder = null;
			
			// A new row is inflated only when there is no recycled view; the holder cached in the
			// tag saves the findViewById lookups on reuse.
			if (convertView == null) {
				
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_coin_expand_parent, parent, false);
				parentViewHolder = new ParentViewHolder();
				convertView.setPadding(defaultPadding, 0, defaultPadding, 0);
				parentViewHolder.tvParent = (TextView) convertView.findViewById(R.id.tvParent);
				parentViewHolder.tvArrow = (ImageView) convertView.findViewById(R.id.tvArrow);
				convertView.setTag(parentViewHolder);
			} else {
				parentViewHolder = (ParentViewHolder) convertView.getTag();
			}
			
			// The arrow is reset on every bind because a recycled row still shows the previous
			// group's state: up when expanded, down when collapsed.
			parentViewHolder.tvArrow.setBackground(isExpanded
					? FreeGoldCoinTipsActivity.this.getResources().getDrawable(R.drawable.hw_arrow_right_up)
					: FreeGoldCoinTipsActivity.this.getResources().getDrawable(R.drawable.hw_arrow_right_down));
			
			parentViewHolder.tvParent.setText(QUESTION_STR[groupPosition]);
			
			return convertView;
		}
		
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			
			ChildViewHolder childViewHolder = null;
			
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_coin_expand_child, parent, false);
				convertView.setPadding(defaultPadding, 0, defaultPadding, 0);
				childViewHolder = new ChildViewHolder();
				childViewHolder.tvChild = (TextView) convertView.findViewById(R.id.tvChild);
				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}
			
			// The answer is chosen by group position, matching the question shown in the parent
			// row.
			childViewHolder.tvChild.setText(ANSWER_STR[groupPosition]);
			return convertView;
		}
		
		@Override
		public boolean isChildSelectable(int i, int i1) {
			// Answer rows cannot be selected, so tapping one does nothing.
			return false;
		}
		
	}
	
	/**
	 * Holders cached in each row's tag by the adapter.
	 */
	public static class ChildViewHolder {
		public TextView tvChild;
	}
	
	public static class ParentViewHolder {
		public TextView tvParent;
		public ImageView tvArrow;
	}
}
