/*
 * Reassigns the family's possessions for the current user on a background thread. It first updates
 * the possession-family link from an array of userId, userId and familyId. Only if that succeeds
 * does it delete possessions not tied to this user. It then deletes the warranty record of each
 * remaining possession. Results are only logged.
 */
package com.pelnolor.activity;

import com.pelnolor.model.Possession;
import com.pelnolor.db.AppDataDao;

import java.util.ArrayList;

 class FamilyHeadChangeThread extends Thread{
	final DialogDeleteSureActivity activity;
	
	 
	
	FamilyHeadChangeThread( DialogDeleteSureActivity activity) {
		super();
		this.activity = activity;
		
	}
	
	@Override
	public void run() {
		// The array is passed whole, so its element order must match what updatePropertyFamily
		// expects.
		String[] propFamily={activity.userId,activity.userId,activity.family.getFamilyId()};
		
		

		if(AppDataDao.updatePropertyFamily(propFamily)){
			System.out.println("是我创建的家当，修改家当成功，到透明家庭");

			boolean isSuccess=AppDataDao.deletePropertiesExceptUser(activity.userId,activity.family.getFamilyId());

			if(isSuccess){
				System.out.println("不是我创建的家当删除掉了");
				ArrayList<Possession> properties=AppDataDao.listPropertiesByFamily(activity.family.getFamilyId(),activity.userId);
				// A null or empty list skips the warranty step, and a failed warranty delete is
				// logged while the loop goes on.
				if(properties!=null&&properties.size()>0){
				for(Possession p:properties){
					if(AppDataDao.deleteWarrantyByProperty(p.getPossessionId())){
						System.out.println("删除保修卡成功");
					}else{
						System.out.println("删除保修卡失败");
					}
				}
				}
			}
		}
	}

}
