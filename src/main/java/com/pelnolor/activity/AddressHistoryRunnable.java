/*
 * Saves the current address history to prefs as two strings, one of names and one of addresses,
 * each joined with semicolons.
 */
package com.pelnolor.activity;

/**
 * 地址记录
 * 
 */
class AddressHistoryRunnable implements Runnable {

	final AddressDeleteClickListener owner;

	AddressHistoryRunnable(AddressDeleteClickListener addressDeleteClickListener) {
		super();
		owner = addressDeleteClickListener;
	}

	@Override
	public void run() {
		StringBuilder sb_name = new StringBuilder("");
		StringBuilder sb_addr = new StringBuilder("");
		// Index i reads both lists, so they must be the same size.
		if (owner.owner.names.size() > 0) {
			for (int i = 0; i < owner.owner.names.size(); i++) {
				sb_name.append(owner.owner.names.get(i)).append(";");
				sb_addr.append(owner.owner.addresses.get(i)).append(";");
			}
		}
		// Removes the trailing semicolon only if something was appended. For example, ["a","b"]
		// gives "a;b;" and then "a;b". An empty history stays "", and that empty string is what
		// gets saved.
		if (sb_name.toString() != null && !sb_name.toString().equals("")) {
			sb_name.deleteCharAt(sb_name.length() - 1);
			sb_addr.deleteCharAt(sb_addr.length() - 1);
		}
		owner.owner.activity.prefs.putString("sp_ip_name_his",
				sb_name.toString());
		owner.owner.activity.prefs.putString("sp_ip_address_his",
				sb_addr.toString());
	}
}
