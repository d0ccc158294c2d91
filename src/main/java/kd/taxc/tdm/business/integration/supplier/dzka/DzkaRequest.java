/*
 * Keeps one shared instance of itself in a private static field.
 */
package kd.taxc.tdm.business.integration.supplier.dzka;

/**
 * 电子口岸请求
 *
 */
public class DzkaRequest {

	private static DzkaRequest req = new DzkaRequest();

	public void iscRequest() {
		
	}
}
