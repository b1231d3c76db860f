package com.uc.innovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.uc.innovation.Activities.MainActivity;
import com.uc.innovation.Dados.Data;
import com.uc.innovation.Fragments.FragmentPrincipal;

import org.junit.Test;

public class StartTest extends AppTest {
    @Test
    public void startsFromTheStoredCatalogueWhenOffline() throws Exception {
        MainActivity main = startMain();
        assertEquals(3, Data.categorias.size());
        assertTrue(shown(main) instanceof FragmentPrincipal);
        assertEquals("Centres", ((TextView) main.findViewById(R.id.TCentros)).getText().toString());
    }
}
