/*
 * Tests the app's HTTP message classes without outside network. A GET message rebuilds its URL
 * from its current fields on every createRequest, and a POST message puts its fields into a JSON
 * body. A JSON reply is parsed into the message's typed response, and a reply missing the required
 * object fails with a coded JSONParseException. HttpTransfer sends a message to a local
 * FixedIpGuard server, then either parses a 200 reply or throws HttpException carrying the status.
 */
package com.garnodor.util.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garnodor.FixedIpGuard;
import com.garnodor.http.HttpException;
import com.garnodor.http.HttpTransfer;
import com.garnodor.msg.impl.QueryInformationBatchMsg;
import com.garnodor.msg.impl.QueryWorkDetailMsg;
import com.garnodor.msg.impl.RegisterMsg;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules TransService rests on, without network: request building, reply parsing, transfer to a local server. */
@RunWith(RobolectricTestRunner.class)
public class AbstractHttpMessageTest {

	/**
	 * A success reply with a "job" object but no "address" key, so parsing must fill that field
	 * with a default. It also serves as the body the local server returns in the transfer test.
	 */
	private static final String JOB = "{\"status\":\"success\",\"job\":{\"id\":\"7\",\"title\":\"招电焊工\",\"company\":\"南通船厂\","
			+ "\"salary_min\":\"3000\",\"salary_max\":\"5000\",\"age_max\":\"45\",\"welfare\":[\"包吃\",\"包住\"]}}";

	@Test
	public void urlTemplateIsFilledRawFromTheFieldsOnEachCall() throws Exception {
		QueryInformationBatchMsg msg = new QueryInformationBatchMsg();
		msg.setWebServiceURL("http://203.0.113.10");
		assertEquals("http://203.0.113.10/information", msg.createRequest().getURI().toString());
		// The end id is passed with its leading "?" and appended to the path as given, with no
		// encoding or separator added.
		msg.setEndId("?end_id=57");
		assertEquals("http://203.0.113.10/information?end_id=57", msg.createRequest().getURI().toString());
		// HttpTransfer's retry swaps the public field by reflection and builds the request again
		msg.getClass().getField("webServiceURL").set(msg, "http://203.0.113.1");
		// Built after the field change, so it shows the URL is read from the fields at build time
		// and not kept from earlier calls.
		HttpGet get = msg.createRequest();
		assertEquals("http://203.0.113.1/information?end_id=57", get.getURI().toString());
	}

	@Test
	public void entityFieldsGoIntoAJsonBody() throws Exception {
		RegisterMsg msg = new RegisterMsg();
		msg.setWebServiceURL("http://203.0.113.10");
		msg.setPhone("13800000001");
		msg.setIdentify_code("1234");
		msg.setPassword("pw");
		msg.setPassword_confirmation("pw");
		HttpPost post = msg.createRequest();
		assertEquals("http://203.0.113.10/sign_up", post.getURI().toString());
		assertEquals("application/json", post.getEntity().getContentType().getValue());
		JSONObject body = new JSONObject(EntityUtils.toString(post.getEntity()));
		assertEquals("13800000001", body.getString("phone"));
		assertEquals("1234", body.getString("identify_code"));
		assertEquals("pw", body.getString("password_confirmation"));
	}

	@Test
	public void replyIsParsedIntoTheMessagesResponse() throws Exception {
		QueryWorkDetailMsg.QueryWorkDetailResponse resp = (QueryWorkDetailMsg.QueryWorkDetailResponse) new QueryWorkDetailMsg()
				.createResponse(new JSONObject(JOB));
		assertEquals("success", resp.getStatus());
		assertEquals("招电焊工", resp.getWorkDetailLog().getTitle());
		// An absent "address" key reads back as an empty string, not null.
		assertEquals("", resp.getWorkDetailLog().getAddress());
		// The "welfare" JSON array becomes a list whose toString gives "[包吃, 包住]".
		assertEquals("[包吃, 包住]", resp.getWorkDetailLog().getWelfare().toString());
		try {
			// A reply with a status but no "job" object must fail; the exception carries the code
			// -1106.
			new QueryWorkDetailMsg().createResponse(new JSONObject("{\"status\":\"success\"}"));
			fail();
		} catch (JSONParseException e) {
			assertEquals(-1106, e.getCode());
		}
	}

	@Test
	public void transferSendsTheRequestAndParsesOrReportsTheStatus() throws Exception {
		// start() returns the guard itself, so it can be chained; the finally block stops it even
		// when an assertion fails.
		FixedIpGuard local = new FixedIpGuard().start();
		try {
			QueryWorkDetailMsg msg = new QueryWorkDetailMsg();
			msg.setWebServiceURL("http://127.0.0.1:" + local.port());
			msg.setId("7");
			// The server answers every request with whatever status and body are set here, so
			// these are changed before each transfer.
			local.status = 200;
			local.body = JOB;
			QueryWorkDetailMsg.QueryWorkDetailResponse resp = (QueryWorkDetailMsg.QueryWorkDetailResponse) new HttpTransfer<HttpGet>()
					.transate(msg);
			assertEquals("南通船厂", resp.getWorkDetailLog().getCompany());
			// The server records request lines; the id set on the message becomes the last path
			// segment of "/jobs/".
			assertTrue(local.requests.contains("GET /jobs/7"));
			// With a 404 and an empty body, transate throws HttpException with that status instead
			// of parsing.
			local.status = 404;
			local.body = "";
			try {
				new HttpTransfer<HttpGet>().transate(msg);
				fail();
			} catch (HttpException e) {
				assertEquals(404, e.getCode());
			}
		} finally {
			local.stop();
		}
	}
}
