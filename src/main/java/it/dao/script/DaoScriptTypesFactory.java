/*
 * Extends the JSR223 JavaScript types factory so that a type the parent cannot find is looked up
 * again under the full class name DaoScriptClassIndex derives from its short name.
 */
package it.dao.script;

import org.fife.rsta.ac.java.JarManager;
import org.fife.rsta.ac.java.classreader.ClassFile;
import org.fife.rsta.ac.js.ast.jsType.JSR223JavaScriptTypesFactory;
import org.fife.rsta.ac.js.ast.type.TypeDeclaration;
import org.fife.rsta.ac.js.ast.type.TypeDeclarationFactory;

/**
 * Factory dei tipi per il completamento degli script in JSR223.
 *
 * <p>Risolve i nomi brevi delle classi dell'applicazione via
 * {@link DaoScriptClassIndex}.</p>
 *
 */
public class DaoScriptTypesFactory extends JSR223JavaScriptTypesFactory
{
    public DaoScriptTypesFactory(final TypeDeclarationFactory typesFactory)
    {
        super(typesFactory);
    }

    @Override
    public ClassFile getClassFile(final JarManager p_jarManager, final TypeDeclaration p_td)
    {
        ClassFile cf = super.getClassFile(p_jarManager, p_td);

        // Falls back only when the parent lookup fails; resolve returns null for dotted names,
        // JavaScript globals and ambiguous short names, so those stay unresolved.
        if (cf == null && p_td != null)
        {
            final String fullName = DaoScriptClassIndex.resolve(p_td.getQualifiedName());

            if (fullName != null)
                cf = p_jarManager.getClassEntry(fullName);
        }

        return cf;
    }
}
