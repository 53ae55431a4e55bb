/*
 * Writes the folder that the test QlcServer reads and starts the server on it. models.tsv holds
 * one tab-separated line per model: id, name, role and locked flag, as QloudDataManagerTest reads
 * them back. Each model's content is in <id>.model, in the plain text model format.
 */
package com.sytalin.qlouddata.core.internal;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import qlcserver.QlcServer;

/**
 * Writes a Qlc folder of two models and serves it with the Qlc server replacement.
 */
public class QlcModels
{
  /**
   * Modification time in milliseconds, set only on 5.model; tests compare the times the server
   * reports with it.
   */
  public static final long SAVED = 1_700_000_000_000L;

  public static QlcServer serve(File folder) throws Exception
  {
    Path root = folder.toPath();
    Files.writeString(root.resolve("models.tsv"), "5\tSales plan\tAnalyst\tfalse\n6\tBudget\tGuest\ttrue\n");
    // Role Analyst may read only Sales, while Owner may read both matrices.
    Files.writeString(root.resolve("5.model"), "matrix: Sales\nmatrix: Costs\nrole: Owner = Sales, Costs\nrole: Analyst = Sales\n");
    Files.writeString(root.resolve("6.model"), "matrix: Budget\nrole: Owner = Budget\n");
    Files.setLastModifiedTime(root.resolve("5.model"), FileTime.fromMillis(SAVED));
    // Port 0 is passed and baseUrl asks the server for its port, so callers never assume a fixed
    // one.
    return QlcServer.start(root, 0);
  }

  public static String baseUrl(QlcServer server)
  {
    return "http://127.0.0.1:" + server.getPort();
  }
}
