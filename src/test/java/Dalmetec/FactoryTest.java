/*
 * Checks Factory.CreateObject. Each public interface listed must give an object of that interface.
 * Asking for java.lang.String must throw an exception whose message names the class.
 */
package Dalmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Dalmetec.Public.Factory;
import Dalmetec.Public.IArchivalToken;
import Dalmetec.Public.IAuthenticationToken;
import Dalmetec.Public.IElement;
import Dalmetec.Public.IElementList;
import Dalmetec.Public.IPropertyBag;
import Dalmetec.Public.IQueryToken;
import Dalmetec.Public.IRequest;
import Dalmetec.Public.IRequestList;
import Dalmetec.Public.IResponse;
import Dalmetec.Public.IResponseList;
import Dalmetec.Public.Services.IServiceClient;
import Dalmetec.Public.Services.ISoapServiceClient;

import org.junit.Test;

public class FactoryTest
{
	@Test
	public void eachPublicInterfaceGivesItsObject() throws Exception
	{
		Class[] types = { IRequest.class, IRequestList.class, IResponse.class, IResponseList.class,
			IAuthenticationToken.class, IQueryToken.class, IArchivalToken.class, IElement.class,
			IElementList.class, IPropertyBag.class, ISoapServiceClient.class, IServiceClient.class };
		for (Class type : types)
			assertTrue(type.getName(), type.isInstance(Factory.CreateObject(type)));
	}

	@Test
	public void aTypeOfAnotherPackageIsRefused()
	{
		try
		{
			Factory.CreateObject(String.class);
			// Reached only if no exception was thrown. fail's AssertionError is an Error, not an
			// Exception, so the catch below does not swallow it.
			fail();
		}
		catch (Exception e)
		{
			assertEquals("Cannot create java.lang.String", e.getMessage());
		}
	}
}
