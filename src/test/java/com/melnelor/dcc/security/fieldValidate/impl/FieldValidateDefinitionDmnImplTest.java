/*
 * Registers a maximum length of 4 for the roleName field under the entity name "角色" and expects
 * validate to throw BusinessException for a longer role name; the test transaction rolls the rule
 * back.
 */
package com.melnelor.dcc.security.fieldValidate.impl;

import com.melnelor.bdf.base.exception.BusinessException;
import com.melnelor.dcc.security.api.authorization.RoleDTO;
import com.melnelor.dcc.security.fieldValidate.api.FieldValidateDefinitionDmn;
import com.melnelor.dcc.security.fieldValidate.impl.jpa.FieldValidateDefinitionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.Transactional;

@RunWith(SpringRunner.class)
@SpringBootTest
@Transactional
public class FieldValidateDefinitionDmnImplTest {
    @Autowired
    FieldValidateDefinitionDmn fieldValidateDefinitionDmn;

    @Test(expected = BusinessException.class)
    public void tooLongValueFails() {
        FieldValidateDefinitionEntity def = new FieldValidateDefinitionEntity();
        def.setEntityName("角色");
        def.setFieldName("roleName");
        def.setMaxLength(4);
        fieldValidateDefinitionDmn.save(def);
        RoleDTO role = new RoleDTO();
        // "too long" has 8 characters, over the maximum of 4.
        role.setRoleName("too long");

        // The entity name passed must equal the one saved in the rule, or that rule would not
        // apply to this call.
        fieldValidateDefinitionDmn.validate(role, "角色");
    }
}
