/*
 * Picks which ad network config to try next from the config data's ration list. A reset call
 * starts a rotation: a ration whose type equals the extra's adFirst is returned straight away,
 * otherwise one is drawn at random by weight. Later calls in the same rotation walk the candidates
 * upward by priority, tracking the last pick in rotationPriority, lastType and lastPriority. With
 * improveClick on, rations of the type picked before the reset are pushed behind the others by
 * temporarily raising their priority.
 */
package com.brinotia.listen.natives.controller;

import com.brinotia.listen.natives.config.ListenNativeConfigData;
import com.brinotia.listen.natives.model.Extra;
import com.brinotia.listen.natives.model.Ration;
import com.brinotia.listen.natives.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Random;

/**
 * 根据优先级和权重选择下一个要请求的广告平台配置
 */
public final class RationManager {
	/**
	 * Type taken from extra.adFirst; a ration of this type is held apart from the candidates and
	 * returned first on reset.
	 */
	private int firstAdType = -1;
	private ArrayList<Ration> rations = null;
	/**
	 * Priority cursor for the priority walk: the next pick must have a higher priority. It is -1
	 * after a reset, so any non-negative priority qualifies.
	 */
	private int rotationPriority = -1;
	private Ration currentRation = null;
	/**
	 * Number of distinct ration types; when it is 1, no ration is deferred by the improveClick
	 * rule.
	 */
	private int typeCount = 0;
	/**
	 * Type and priority of the last weighted pick; non-reset calls skip a ration matching both, so
	 * it is not tried twice in one rotation.
	 */
	private int lastType = -1;
	private int lastPriority = -1;
	private boolean improveClick = false;
	/**
	 * Type remembered from the previous rotation when improveClick is on; rations of this type are
	 * deferred behind the rest.
	 */
	private int lastAdType;
	private ArrayList<Ration> candidates = null;
	/**
	 * Original priorities of deferred rations, keyed by object identity, so the next call can put
	 * them back before building new candidates.
	 */
	private final IdentityHashMap<Ration, Integer> deferredPriorities = new IdentityHashMap<Ration, Integer>();
	private  ListenNativeConfigData configData;

	public RationManager( ListenNativeConfigData configData) {
		if (configData != null) {
			this.configData = configData;
			loadConfig();
		}
	}

	/**
	 * Counts distinct type values by using their string form as map keys; null entries are ignored
	 * and a null list gives 0.
	 */
	private static int countRationTypes(ArrayList<Ration> rationsList) {
		HashMap<String, String> typeMap = new HashMap<String, String>();
		if (rationsList != null) {
			Iterator<Ration> iterator = rationsList.iterator();
			while (iterator.hasNext()) {
				Ration ration = (Ration) iterator.next();
				if (ration != null) {
					typeMap.put("" + ration.type, ""
							+ ration.type);
				}
			}
		}
		return typeMap.size();
	}

	/**
	 * Weighted random pick: draws a dart no larger than paramTotal and returns the first ration
	 * whose running weight sum reaches it. With weights 2, 3, 5 and dart 4, the sums are 2 then 5,
	 * so the second ration wins. Weights are added and truncated to int step by step, the same way
	 * nextRation sums paramTotal.
	 */
	private Ration rotateByWeight(ArrayList<Ration> rationsList, int paramTotal) {
		Ration ration = null;
		int i = Math.abs(new Random().nextInt()) % paramTotal + 1;
		 L.d_developer("AdsMOGO SDK","rotate by Weight");
		 L.d_developer("AdsMOGO SDK","dart is <" + i + "> of <" + paramTotal + ">");
		int j = 0;
		Iterator<Ration> iterator = rationsList.iterator();
		while (iterator.hasNext()) {
			ration = (Ration) iterator.next();
			j = (int) (j + ration.weight);
			if (j >= i) {
				return ration;
			}
		}
		return null;
	}

	/**
	 * Returns the first ration in list order whose priority is above currentPriority, or null when
	 * none is; the list is not sorted here, so the walk follows list order.
	 */
	private static Ration rotateByPriority(ArrayList<Ration> rationsList, int currentPriority) {
		Ration ration = null;
		 L.d_developer("AdsMOGO SDK","rotate by Priority");
		 L.d_developer("AdsMOGO SDK","curPriority is:" + currentPriority);
		Iterator<Ration> iterator = rationsList.iterator();
		while (iterator.hasNext()) {
			ration = (Ration) iterator.next();
			if (ration.priority > currentPriority) {
				return ration;
			}
		}
		return null;
	}

	/**
	 * Copies the ration list, adFirst, improveClick and the type count from the config data, and
	 * clears lastAdType.
	 */
	private void loadConfig() {
		if (configData != null) {
			this.rations = configData.getRationList();
			Extra extra = configData.getExtra();
			if (extra != null) {
				this.firstAdType = extra.adFirst;
				this.improveClick = (extra.improveClick == 1);
			}
			this.typeCount = countRationTypes(this.rations);
			this.lastAdType = -1;
		}
	}

	public final Ration nextRation(boolean isReset,boolean IsCircle) {
		Ration globalFirstRation = null;
		int j = 0;
		ArrayList<Ration> circleRations = null;
		// A reset reloads the config and clears the weighted-pick and priority cursors.
		if (isReset) {
			ListenNativeConfigData configData_temp = this.configData;
			loadConfig();
			if (this.configData != null) {
				this.rations = this.configData.getRationList();
				Extra extra = this.configData.getExtra();
				if (extra != null) {
					this.firstAdType = extra.adFirst;
					this.improveClick = (extra.improveClick == 1);
				}
				if (this.rations != null) {
					this.typeCount = countRationTypes(this.rations);
				}
			}
			this.lastType = -1;
			this.lastPriority = -1;
			this.rotationPriority = -1;
		}
		// Runs after loadConfig has set lastAdType to -1, so the type of the ration picked before
		// this reset is the one that gets deferred.
		if ((this.improveClick) && (isReset)
				&& (this.currentRation != null)) {
			this.lastAdType = this.currentRation.type;
		}
		// Last call's priority rewrites are undone first, so the candidate building below sees
		// each ration's configured priority.
		for (Ration deferred : this.deferredPriorities.keySet()) {
			deferred.priority = this.deferredPriorities.get(deferred);
		}
		this.deferredPriorities.clear();
		if ((this.candidates != null) && (this.candidates.size() > 0)) {
			this.candidates.clear();
		}
		this.candidates = null;
		this.candidates = new ArrayList<Ration>();
		if (this.rations != null) {
			Iterator<Ration> rationsIterator = this.rations.iterator();
			while (rationsIterator.hasNext()) {
				Ration ration1 = (Ration) rationsIterator.next();
				int type = ((Ration) ration1).type;
				int priority = ((Ration) ration1).priority;
				// The adFirst ration is kept out of the candidates; if several share that type,
				// the last one in the list is kept.
				if (type == this.firstAdType) {
					globalFirstRation = ration1;
					continue;
				}
				// Mid-rotation, skip the ration a weighted pick already returned.
				if ((!isReset) && (this.lastType == type) && (this.lastPriority == priority)) {
						continue;
				}
				// A ration of the deferred type stays an ordinary candidate when it is the only
				// ration or its type is the only type; otherwise it goes to circleRations.
				if ((this.lastAdType != ((Ration) ration1).type) || (this.rations.size() == 1)
						|| (this.typeCount == 1)) {
					this.candidates.add(ration1);
					j= (int) (j + ration1.weight);
				}else{
					if(circleRations == null) circleRations = new ArrayList<Ration>();
					circleRations.add(ration1);
				}
			}
		}
		// 与上次相同类型的广告排到最后，优先级依次递增
		if(circleRations != null && circleRations.size()>0){
			// With no ordinary candidates the raised priorities start at 1.
			int rationsIndex = this.candidates.size();
			int priority_temp = 0;
			if(rationsIndex > 0){
				priority_temp= this.candidates.get(rationsIndex-1).priority;
			}
			Iterator<Ration> circleRationsIterator = circleRations.iterator();
			while (circleRationsIterator.hasNext()) {
				Ration ration1 = (Ration) circleRationsIterator.next();
				// Deferred rations get priorities above the last candidate. If the last candidate
				// has priority 3, two deferred rations get 4 and 5. This rewrites priority on the
				// ration objects until the next call, which puts the original back. Their weight
				// is not in j, so a weighted pick always lands before them.
				this.deferredPriorities.put(ration1, ration1.priority);
				ration1.priority = ++priority_temp;
				this.candidates.add(ration1);
			}
			circleRations.clear();
		}
		 
		if ((this.candidates.size() > 0) || (globalFirstRation != null)) {
			if (globalFirstRation != null) {//当存在广告第优先级广告的时候
				// A reset returns the adFirst ration directly, with no draw.
				if (isReset) {//开始新的轮询 就直接结束了
					this.currentRation = globalFirstRation; 
				} else {
					//目前重新按照优先级进行轮询
					//否则就轮询普通级别的广告
					if ((j > 0) && (this.currentRation.type == globalFirstRation.type)) {
						// Reached when the previous pick was the adFirst ration and candidates
						// carry weight: draw by weight and record the pick so later calls skip it.
						this.currentRation = rotateByWeight(this.candidates, j);
						this.lastType = this.currentRation.type;
						this.lastPriority = this.currentRation.priority;
					} else {
						// Otherwise continue the priority walk from rotationPriority.
						this.currentRation = rotateByPriority(this.candidates,
								this.rotationPriority);
						if (this.currentRation != null) {
							this.rotationPriority = this.currentRation.priority;
						}
					}
				}
			} else if ((isReset) && (j > 0)) {
				// Reset without an adFirst ration: weighted draw. The next non-reset call then
				// walks by priority from -1, skipping this pick through lastType and lastPriority.
				this.currentRation = rotateByWeight(this.candidates, j);
				this.lastType = this.currentRation.type;
				this.lastPriority = this.currentRation.priority;
			} else {
				// No candidate weight, or mid-rotation: take the next higher priority. A null
				// result leaves the cursor unchanged and makes the controller end the request.
				this.currentRation = rotateByPriority(this.candidates,
						this.rotationPriority);
				if (this.currentRation != null) {
					this.rotationPriority = this.currentRation.priority;
				}
			}
			return this.currentRation;
		}
		return null;
	}

	/**
	 * Checks only that a ration list is present and non-empty; weights are not examined.
	 */
	public final boolean hasValidRations() {
		boolean valid = false;
		try {
			if ((this.rations != null) && (this.rations.size() > 0)) {
				valid = true;
			}
		} catch (Exception e) {
			 L.e( "AdsMOGO SDK","rationManager isHaveValidRations err:"
					+ e);
		}
		return valid;
	}
}
