// Stand-in for the host application's start: starts the plug-ins and shows the matrix data import
// panel for the current model, a model file named by the first argument.
package com.subx.framework;

import com.sytalin.core.iapi.QInternalModelDocument;
import com.sytalin.dataimport.ui.api.XDataSourcePanelRegistry;
import com.sytalin.dataimport.ui.internal.source.matrix.MatrixDataSourcePanel;
import com.sytalin.datalink.core.iapi.source.matrix.MatrixDataSource;
import com.sytalin.ui.api.QModelDocumentFrame;
import com.subx.general.data.core.iapi.TwoDimensionalDataSourceRegistry;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class Host
{
  public static void main(String[] args) throws Exception
  {
    List<IPlugin> plugins = new ArrayList<>();
    for (IPlugin plugin : ServiceLoader.load(IPlugin.class))
    {
      plugin.start();
      plugins.add(plugin);
    }
    QInternalModelDocument current = new QInternalModelDocument(Files.readString(Path.of(args[0])));
    SwingUtilities.invokeLater(() ->
    {
      JFrame window = new JFrame("Import matrix data");
      QModelDocumentFrame frame = new QModelDocumentFrame(window, current);
      MatrixDataSource dataSource = TwoDimensionalDataSourceRegistry.instance().get("matrix-data-source").create();
      dataSource.setModelDocument(frame.getDocument());
      MatrixDataSourcePanel panel = XDataSourcePanelRegistry.getInstance().get("matrix-data-source").get();
      panel.setup(dataSource, current.getMatrices().get(0), frame);
      window.setContentPane(panel);
      window.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      window.addWindowListener(new WindowAdapter()
      {
        @Override
        public void windowClosed(WindowEvent e)
        {
          stop(plugins);
        }
      });
      window.pack();
      window.setVisible(true);
    });
  }

  private static void stop(List<IPlugin> plugins)
  {
    for (IPlugin plugin : plugins)
    {
      try
      {
        plugin.stop();
      } catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
