/*
 * Checks the Qlc URL helpers in QloudUtilities without a server. extractId reads the model id from
 * both data import and client download URLs, and isQloudUrl rejects an id of zero, a missing id
 * and an id too long for a long. composeQloudUrl builds the data import URL from a base and an id,
 * and ensureProperQloudUrl rewrites a client URL to that form. A URL that is not a Qlc URL is
 * returned as the same object.
 */
package com.sytalin.qlouddata.core.iapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.subx.general.core.api.SubxURL;

import org.junit.Test;

public class QloudUtilitiesTest
{
  @Test
  public void extractsTheIdFromDataImportAndClientUrls() throws Exception
  {
    assertEquals(42, QloudUtilities.extractId("http://qlc.example:8080/api/dataImport/models/42/data"));
    // The https scheme, a host with no port and a query string after the data segment still give
    // the id.
    assertEquals(7, QloudUtilities.extractId("https://qlc.example/client/api/downloads/7/data?x=1"));
  }

  @Test
  public void idZeroNoIdAndAnIdTooLongForALongAreNotQlcUrls()
  {
    assertFalse(QloudUtilities.isQloudUrl("http://qlc.example/api/dataImport/models/0/data"));
    assertFalse(QloudUtilities.isQloudUrl("http://qlc.example/api/dataImport/models/data"));
    // Twenty digits exceed Long.MAX_VALUE, which has nineteen, so this is expected to be rejected
    // rather than to throw.
    assertFalse(QloudUtilities.isQloudUrl("http://qlc.example/api/dataImport/models/99999999999999999999/data"));
  }

  @Test
  public void composesAndNormalisesToTheDataImportUrlOfTheSameServer()
  {
    assertEquals("http://qlc.example:8080/api/dataImport/models/5/data", QloudUtilities.composeQloudUrl("http://qlc.example:8080", 5));
    assertEquals(new SubxURL("http://qlc.example:8080/api/dataImport/models/5/data"),
                 QloudUtilities.ensureProperQloudUrl(new SubxURL("http://qlc.example:8080/client/api/downloads/5/data")));
    SubxURL file = new SubxURL("file:/models/plan.model");
    assertSame(file, QloudUtilities.ensureProperQloudUrl(file));
  }
}
