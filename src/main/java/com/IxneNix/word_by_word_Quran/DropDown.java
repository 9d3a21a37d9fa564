/*
 * Drives a drop-down panel of four buttons found inside a given container view. A click on each
 * button is forwarded to one method of an OndropDownButtonListener set through
 * setOnbuttonListener; before a listener is set, clicks do nothing. showHideMenu toggles the
 * container between visible and gone with a vertical scale animation and records the result in
 * isOPen, and the constructor starts the panel hidden.
 */
package com.IxneNix.word_by_word_Quran;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.ScaleAnimation;

public class DropDown implements
		android.view.View.OnClickListener {
	public  interface OndropDownButtonListener
	{
		public void onRatusClick();
		public void onFblikeClick();
		public void onMoreAppClick();
		public void onInviteFriendsClick();
	}
	private OndropDownButtonListener buttonlistener;
	private View rateus,moreapp,facebooklike,invitefriends;
	public View myViewContain;
	/**
	 * Updated only by showHideMenu; hideMenu leaves it unchanged.
	 */
	Boolean isOPen;

	/**
	 * The container must hold views with the ids rateus, moreapp, facebooklike and invitefriends,
	 * because setbuttons looks them up and attaches this class as their click listener.
	 */
	public DropDown(Context mContext,View myView) {
		isOPen=false;
		this.myViewContain=myView;
		setbuttons();
		hideMenu();
	}

	public void setOnbuttonListener(OndropDownButtonListener ondropDownButtonListener) {
		this.buttonlistener = ondropDownButtonListener;
	}

	private void setbuttons() {
		rateus = myViewContain.findViewById(R.id.rateus);
		moreapp = myViewContain.findViewById(R.id.moreapp);
		facebooklike = myViewContain.findViewById(R.id.facebooklike);
		invitefriends = myViewContain.findViewById(R.id.invitefriends);

		rateus.setOnClickListener(this);
		facebooklike.setOnClickListener(this);
		moreapp.setOnClickListener(this);
		invitefriends.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (buttonlistener != null) {

			// Matches the clicked view by identity against the stored button references.
			if (v == rateus)
			{
				buttonlistener.onRatusClick();
			}
			else if (v == facebooklike)
			{
				buttonlistener.onFblikeClick();
			}
			else if (v == moreapp)
			{
				buttonlistener.onMoreAppClick();
			}
			else if (v == invitefriends)
			{
				buttonlistener.onInviteFriendsClick();
			}
		}
	}
	public void showHideMenu() {

		if(myViewContain.getVisibility()==View.VISIBLE)
		{
			// Starts the collapse and posts GONE after 500 ms, matching the animation length, so
			// the panel stays visible while it shrinks; isOPen turns false at once.
			myViewContain.setAnimation(MenuUpAnim());
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					myViewContain.setVisibility(View.GONE);
				}
			},500);
			isOPen=false;
		}
		else
		{
			// Made visible before the animation is set so that the expansion can be seen.
			myViewContain.setVisibility(View.VISIBLE);
			myViewContain.setAnimation(MenuDownAnim());
			isOPen=true;
		}



	}
	public Boolean isOPen()
	{
return isOPen;
	}
	public void hideMenu() {
		// Acts only on a visible panel and sets GONE immediately, without waiting for the
		// animation.
		if(myViewContain.getVisibility()==View.VISIBLE)
		{
			myViewContain.setVisibility(View.GONE);
			myViewContain.setAnimation(MenuUpAnim());
		}
	}


	public ScaleAnimation MenuDownAnim() {

		// X stays at 1 while Y grows from 0 to 1 around the default top-left pivot, so the panel
		// unrolls downward over 500 ms.
		ScaleAnimation scaleAnimation= new ScaleAnimation(1f,1f,0f,1f);
		scaleAnimation.setDuration(500);

		return scaleAnimation;
	}
	public ScaleAnimation MenuUpAnim() {

		ScaleAnimation scaleAnimation= new ScaleAnimation(1f,1f,1f,0f);
		scaleAnimation.setDuration(500);

		return scaleAnimation;
	}


}
