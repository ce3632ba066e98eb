/*
 * Forwards recharge results and action queries to a wrapped object by reflection, looking up
 * methods on its class when named RechargeObserver, else on its direct superclass.
 */
package com.dalreren.recharge.logic;

import java.lang.reflect.Method;

import com.tormedex.lib.utils.ALog;
import com.dalreren.recharge.bean.RechargeAction;
import com.dalreren.recharge.bean.RechargeMsgResult;

/**
 * 观察者 观察充值界面的ACTION
 */
public class Observer {
   
	   private Object objectInstance = null;

		public Observer(Object objectInstance) {
			super();
			this.objectInstance = objectInstance;
		}
		
		
		public void update(RechargeMsgResult result) {
			try {
			// Exact class-name match, so null and subclasses of RechargeMsgResult are dropped.
			if(result != null && result.getClass().getName().equals(RechargeMsgResult.class.getName())){
			    Class<?> objectClass = objectInstance.getClass();
				if(!"RechargeObserver".equals(objectClass.getSimpleName())){
					// Only one level up is tried; getDeclaredMethod ignores inherited methods.
					objectClass = objectClass.getSuperclass();
				}
				Method m = objectClass.getDeclaredMethod("update", new Class[] { RechargeMsgResult.class });
				m.invoke(objectInstance, new Object[] {result  });	
			  }
			} catch (Exception e) {
				ALog.printStackTrace(e);
			}
			
		}
		
		public RechargeAction getAction() {
			
		    RechargeAction rechargeAction = RechargeAction.NONE;
		  
		    int tempInt = -1;
			try {
				
				Class<?> objectClass = objectInstance.getClass();
				
				if(!"RechargeObserver".equals(objectClass.getSimpleName())){
					objectClass = objectClass.getSuperclass();
				}
				
				Method m = objectClass.getDeclaredMethod("getAction");
				
				Object action = m.invoke(objectInstance);
				// The returned value's string form must be an integer ordinal, e.g. "2" gives
				// getByOrdinal(2); any failure is logged and NONE returned.
				tempInt = Integer.parseInt(action.toString());
				
				rechargeAction = RechargeAction.getByOrdinal(tempInt);
			} catch (Exception e) {
				ALog.printStackTrace(e);
			}
			
			return rechargeAction;
			
		}

}
