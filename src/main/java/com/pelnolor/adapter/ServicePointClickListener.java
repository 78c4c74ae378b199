/*
 * Click listener that ServicePointAdapter attaches to each bound row's repair icon, keeping a
 * reference to that adapter.
 */
package com.pelnolor.adapter;

import android.view.View;

class ServicePointClickListener implements View.OnClickListener
{
	
    ServicePointClickListener(ServicePointAdapter adapter)
    {
		this.adapter = adapter;
    }
    
    @Override
    public void onClick(View v)
    {
    }
    final ServicePointAdapter adapter;
    
    

}
